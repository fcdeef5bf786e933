package com.banking.home.controllers

import com.banking.core.models.response.ActionModel
import kotlin.jvm.internal.Lambda

/** Handles toolbar actions selected by the user. */
internal class HomePageControllerSetStateManagerToolbarObserverClosure1x1x2(controller: HomePageController) :
        Lambda<Unit>(1), Function1<ActionModel, Unit> {
    /** The controller whose onToolbarItemSelected this closure calls. */
    private val receiver: Any = controller

    override fun invoke(action: ActionModel) {
        val controller = receiver as HomePageController
        // The action's mobile id is used as the action key; a null mobile id is passed through
        // unchanged.
        controller.handleMenuSelection(action.mobileId)
    }
}
