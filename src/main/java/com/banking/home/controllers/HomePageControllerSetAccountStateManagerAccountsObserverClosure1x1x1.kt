package com.banking.home.controllers

import com.banking.accounts.models.AccountCardModel
import kotlin.jvm.internal.Lambda

/** Handles the selection of an account card. */
internal class HomePageControllerSetAccountStateManagerAccountsObserverClosure1x1x1(controller: HomePageController) :
        Lambda<Unit>(1), Function1<AccountCardModel?, Unit> {
    /** The controller whose onAccountCardSelected this closure calls. */
    private val receiver: Any = controller

    /**
     * A null selection is ignored, so neither the details view nor the fragment controller is
     * touched.
     */
    override fun invoke(accountCardModel: AccountCardModel?) {
        val controller = receiver as HomePageController
        if (accountCardModel == null) return

        controller.showAccountDetails(accountCardModel)
        // close the pane only if it is a dual pane mode
        if (!controller.singlePane) {
            // In dual pane mode the details fragment is removed after the details are shown; in
            // single pane mode it is left in place.
            val fragment = controller.findAccountDetailsFragment()
            if (fragment != null) {
                controller.fragmentController?.removeFragment(fragment)
            }
        }
    }
}
