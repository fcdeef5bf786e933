package com.banking.home.controllers

import com.banking.home.ui.HomePageToolbar
import kotlin.jvm.internal.Lambda

/** Handles menu items or buttons accessed via the [HomePageToolbar]. */
internal class HomePageControllerSetStateManagerErrorToolbarObserverClosure1x1x1(controller: HomePageController) :
        Lambda<Unit>(1), Function1<HomePageToolbar.ToolbarItem, Unit> {
    /** The controller whose onToolbarItemSelected this closure calls. */
    private val receiver: Any = controller

    override fun invoke(item: HomePageToolbar.ToolbarItem) {
        val controller = receiver as HomePageController
        // The toolbar item's name is passed as the action key, so it must match the keys
        // handleToolbarAction recognises.
        controller.handleMenuSelection(item.name)
    }
}
