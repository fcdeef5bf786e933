/*
 * Routes a selected utility action to a destination. First it looks up the action's feature id
 * with NavigationManager and navigates there. Otherwise, if the action's mobile id matches the
 * transfers item and an account id is present, it passes that account id to the controller's
 * router. When neither route applies, the selection is ignored.
 */
package com.banking.home.controllers

import com.banking.accounts.models.ActionUtilityModel
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import kotlin.jvm.internal.Lambda

/**
 * Handles actions taken for utility items.
 */
internal class HomePageControllerSetAccountStateManagerAccountsObserverClosure1x1x2(controller: HomePageController) :
    Lambda<Unit>(1), Function1<ActionUtilityModel, Unit> {
    /** The controller whose onActionLinkSelected this closure calls. */
    private val receiver: Any = controller

    override fun invoke(utilityAction: ActionUtilityModel) {
        val controller = receiver as HomePageController

        /* Pull featureID from action */
        val action = utilityAction.action
        val featureId = action?.featureId
        // A null action or a null feature id yields no navigation item, so control falls through
        // to the mobile-id route.
        val navigationItem: Item? = if (action != null && featureId != null) {
            NavigationManager.findFeatureItem(featureId)
        } else {
            null
        }

        if (navigationItem != null) {
            NavigationManager.navigate(controller, navigationItem)
        } else {
            val mobileId = action?.mobileId
            if (mobileId != null) {
                val accountId = utilityAction.accountId
                /* Make an attempt on an internal destination */
                if (!accountId.isNullOrEmpty() && StaticNavigationItem.TRANSFERS.id.equals(mobileId, true)) {
                    // For example, a mobile id equal to TRANSFERS.id apart from letter case, with
                    // account id "A1", navigates with "A1"; a null or empty account id does
                    // nothing.
                    controller.router.navigate(controller, accountId)
                }
            }
        }
    }
}
