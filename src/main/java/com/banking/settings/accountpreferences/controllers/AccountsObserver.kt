/*
 * Shows or hides the account list and the toolbar title when the posted account list changes. The
 * title serves as the Edit button. When the list has accounts, the observer hands the list to the
 * view's adapter and reapplies edit mode from the state manager's current edit value.
 */
package com.banking.settings.accountpreferences.controllers

import androidx.lifecycle.Observer
import app.error.AccountList

internal class AccountsObserver(
    private val controller: AccountPreferencesController,
    private val stateManager: AccountPreferencesStateManager
): Observer<AccountList?> {

    override fun onChanged(accountListViewModel: AccountList?) {
        val isEditing =
            this.stateManager._currentEditState.value

        // A null list, or one whose accounts are null or empty, leaves this false and takes the
        // hiding branch.
        var hasAccounts = false

        if(accountListViewModel !=null) {
            hasAccounts= !accountListViewModel.accounts.isNullOrEmpty()

        }


        if (hasAccounts) {
            val accountPreferencesView = this.controller.activityBinding.accountPreferencesView
            // The adapter receives the list only when the view has a listener set; visibility
            // changes either way.
            if (accountPreferencesView.listener != null && accountListViewModel != null) {
                accountPreferencesView.adapter.accountsViewModel = accountListViewModel
            }

            this.controller.activityBinding.accountPreferencesView.visibility =
                android.view.View.VISIBLE

            this.controller.activityBinding.toolbarBinding.titleText.isClickable =
                true
            this.controller.activityBinding.toolbarBinding.titleText.visibility =
                android.view.View.VISIBLE



            // The edit value is a nullable Boolean, so null counts as not editing. False is not
            // reapplied here, because EditModeObserver handles leaving edit mode.
            if (isEditing == true) {
                this.controller.activityBinding.accountPreferencesView
                    .setEditing(isEditing)
            }


        } else {
            // The Edit button is hidden along with the list.
            this.controller.activityBinding.accountPreferencesView.visibility = android.view.View.GONE
            this.controller.activityBinding.toolbarBinding.titleText.isClickable = false
            // INVISIBLE keeps the title's space in the toolbar, whereas GONE removes the list from
            // the layout.
            this.controller.activityBinding.toolbarBinding.titleText.visibility = android.view.View.INVISIBLE
        }
    }
}
