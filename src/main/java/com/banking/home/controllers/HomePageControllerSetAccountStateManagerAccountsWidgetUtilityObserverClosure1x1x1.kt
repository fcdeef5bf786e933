/*
 * Launches the navigation item for a widget utility action. The action's feature id is looked up
 * with findUtilityFeatureItem, and a found item is logged and navigated to with the controller.
 */
package com.banking.home.controllers

import logging.AppLogger
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.core.models.response.ActionModel
import kotlin.jvm.internal.Lambda

/** Handles user actions from a widget's utility items */
internal class HomePageControllerSetAccountStateManagerAccountsWidgetUtilityObserverClosure1x1x1(controller: HomePageController) :
        Lambda<Unit>(1), Function1<ActionModel, Unit> {
    /** The controller whose onAccountWidgetUtilityCardSelected this closure calls. */
    private val receiver: Any = controller

    override fun invoke(widgetAction: ActionModel) {
        val controller = receiver as HomePageController
        // A null feature id or an unknown utility item ends the call without any navigation or
        // log.
        widgetAction.featureId?.let { featureId ->
            NavigationManager.findUtilityFeatureItem(featureId)?.let {
                AppLogger.log.debug("accountWidgetUtility selected Launching SSO")
                NavigationManager.navigate(controller, it)
            }
        }
    }
}
