package com.banking.home.controllers

import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.core.models.response.ActionModel
import kotlin.jvm.internal.FunctionReferenceImpl

/** Handles user actions from a widget's utility items */
internal class HomePageControllerSetAccountStateManagerAccountsWidgetUtilityObserverClosure1x1x1(controller: HomePageController) :
        FunctionReferenceImpl(
                1,
                controller,
                HomePageController::class.java,
                "onAccountWidgetUtilityCardSelected",
                "onAccountWidgetUtilityCardSelected(Lcom/banking/core/models/response/ActionModel;)V",
                0), Function1<ActionModel, Unit> {
    override fun invoke(widgetAction: ActionModel) {
        val controller = receiver as HomePageController
        // A missing feature id or an unknown widget item makes the selection a no-op; navigation
        // is never forced.
        widgetAction.featureId?.let { featureId ->
            NavigationManager.findWidgetItemByFeatureId(featureId)?.let {
                bk.a_2.a.a("accountWidgetUtility selected Launching SSO")
                NavigationManager.navigate(controller, it, isForced = false)
            }
        }
    }
}
