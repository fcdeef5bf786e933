package com.banking.home.controllers

import com.banking.home.ui.HomePageToolbar
import kotlin.jvm.internal.FunctionReferenceImpl

/** Handles menu items or buttons accessed via the [HomePageToolbar]. */
internal class HomePageControllerSetStateManagerErrorToolbarObserverClosure1x1x1(controller: HomePageController) :
        FunctionReferenceImpl(
                1,
                controller,
                HomePageController::class.java,
                "onToolbarItemSelected",
                "onToolbarItemSelected(Lcom/banking/home/ui/HomePageToolbar\$ToolbarItem;)V",
                0), Function1<HomePageToolbar.ToolbarItem, Unit> {
    override fun invoke(item: HomePageToolbar.ToolbarItem) {
        val controller = receiver as HomePageController
        // The toolbar item's name is passed as the action key, so it must match the keys
        // handleToolbarAction recognises.
        controller.handleMenuSelection(item.name)
    }
}
