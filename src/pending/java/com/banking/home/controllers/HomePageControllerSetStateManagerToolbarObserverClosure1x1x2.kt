package com.banking.home.controllers

import com.banking.core.models.response.ActionModel
import kotlin.jvm.internal.FunctionReferenceImpl

/** Handles toolbar actions selected by the user. */
internal class HomePageControllerSetStateManagerToolbarObserverClosure1x1x2(controller: HomePageController) :
        FunctionReferenceImpl(
                1,
                controller,
                HomePageController::class.java,
                "onToolbarItemSelected",
                "onToolbarItemSelected(Lcom/banking/core/models/response/ActionModel;)V",
                0), Function1<ActionModel, Unit> {
    override fun invoke(action: ActionModel) {
        val controller = receiver as HomePageController
        // The action's mobile id is used as the action key; a null mobile id is passed through
        // unchanged.
        controller.handleMenuSelection(action.mobileId)
    }
}
