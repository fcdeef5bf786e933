/*
 * Applies edit mode to the toolbar and the account list whenever the edit state changes. On
 * entering, it removes the navigation icon, turns editing on in the list (only when an account
 * list is present) and relabels the title as Done. On leaving, it restores the tinted up icon,
 * clears the adapter's editing flag, turns off drag and swipe, calls setEditing(false) and
 * relabels the title as Edit.
 */
package com.banking.settings.accountpreferences.controllers

import androidx.lifecycle.Observer
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.settings.R
import com.banking.settings.accountpreferences.views.AccountPreferencesView
import theme.ThemeColors
import app.accounts.touch.AccountTouchCallback

internal class EditModeObserver(
    private val controller: AccountPreferencesController,
    private val stateManager: AccountPreferencesStateManager
): Observer<Boolean> {

    override fun onChanged(isEditing: Boolean) {
        if (isEditing) {
            // Passing null removes the navigation icon while editing.
            this.controller.activityBinding.toolbarBinding.toolbar.setNavigationIcon(null)

            // This reads the current value directly, which can lag behind a showAccounts or
            // showError post that has not yet been delivered.
            this.stateManager._currentAccountsViewModel.value?.let { accountListViewModel ->
                this.controller.activityBinding.accountPreferencesView
                    .setEditing(isEditing)
            }

            this.controller.activityBinding.toolbarBinding.titleText.contentDescription =
                this.controller.getString(R.string.done_button_dsecription)
            this.controller.activityBinding.toolbarBinding.titleText.text =
                this.controller.getString(R.string.account_preferences_button_done)
        } else {
            this.controller.activityBinding.toolbarBinding.toolbar
                .setNavigationIcon(ColorConfig.tintUpIndicator(ThemeColors.primary()))

            val accountPreferencesView: AccountPreferencesView =
                this.controller.activityBinding.accountPreferencesView
            // The exit path resets the adapter and touch flags itself, while the enter path relies
            // on setEditing alone.
            accountPreferencesView.adapter.isEditing = false

            // Turn off dragging and swiping, then rebind the list
            val touchCallback: AccountTouchCallback = accountPreferencesView.touchCallback
            touchCallback.dragEnabled = false
            touchCallback.swipeEnabled = false
            // This call comes after the flags are cleared, so the list is redrawn with dragging
            // and swiping already off.
            accountPreferencesView.setEditing(false)

            this.controller.activityBinding.toolbarBinding.titleText.contentDescription =
                this.controller.getString(R.string.edit_button_dsecription)
            this.controller.activityBinding.toolbarBinding.titleText.text =
                this.controller.getString(R.string.account_preferences_button_edit)
        }
    }
}
