/*
 * Dispatches a click to one of eight screen actions selected by actionId, casting target to the
 * screen type each id expects; any id outside 0 to 6 treats target as a CryptoRegistrationView.
 * Several branches only forward to the target's own methods, such as back navigation, a row click
 * or a view-model fetch. Others gather data first: the TIN choice sheet is built from the
 * session's accounts, and the decline dialog from the registration widget model. An id paired with
 * a target of the wrong type makes the cast throw ClassCastException.
 */
package com.banking.bankinglibrary.activities

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.banking.bankinglibrary.activities.fragment.TransferAmountFragment
import com.banking.bankinglibrary.activities.fragment.CheckDepositFragment
import com.banking.bankinglibrary.activities.fragment.PelnoViaRequestCodeFragment
import com.banking.bankinglibrary.activities.fragment.PushNotificationSettingsFragment
import com.banking.bankinglibrary.activities.fragment.TransactionHistoryFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ChooseUserBottomSheet
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.obsarix.flow.registration.view.CryptoRegistrationView
import app.session.SessionManager
import tracking.AnalyticsTracker

// Shared click listener; actionId selects which screen action runs on target.
class ClickActionListener(val target: Any, val actionId: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                val activity = target as StepUpAuthenticationActivity
                activity.onBackPressed()
            }

            1 -> {
                val fragment = target as TransactionHistoryFragment
                AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
                val activity = fragment.activity
                // The logout runs only when the host activity is an IFSActivityController;
                // otherwise just the event is tracked.
                if (activity is IFSActivityController) {
                    (activity as IFSActivityController).resetNavSelection()
                }
            }

            2 -> {
                val fragment = target as TransferAmountFragment

                // Focus is requested before showSoftInput because the input method only opens for
                // the focused view; 0 passes no extra show flags.
                fragment.memoText.requestFocus()
                (fragment.getSystemServiceSafe(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(fragment.memoText, 0)
            }

            3 -> {
                val fragment = target as CheckDepositFragment
                // Simulates a tap on the amount row, so the row's own click handling runs as if
                // the user had pressed it.
                fragment.amountRow.performClick()
            }

            4 -> {
                val fragment = target as PelnoViaRequestCodeFragment
                fragment.viewModel.getEligibleAccountsForPelnoVia()
            }

            5 -> {
                val fragment = target as PushNotificationSettingsFragment
                val tinAccounts = SessionManager.getInstance().tinAccounts
                // The sheet gets a mutable copy of the active push-notification TIN accounts, the
                // currently selected one, and a CallbackDispatcher wrapping the fragment with id
                // 1. It is shown under the TIN_CHOICE_DIALOG tag; requireActivity throws if the
                // fragment is no longer attached.
                TinChoiceBottomSheetDialogFragment.newInstance(tinAccounts.getActiveTINAccountsForPushNotification().toMutableList(), tinAccounts.getSelectedTINAccountForPushNotification(), CallbackDispatcher(fragment, 1)).show(fragment.requireActivity().supportFragmentManager, "TIN_CHOICE_DIALOG")
            }

            6 -> {
                val bottomSheet = target as ChooseUserBottomSheet
                // Works like the else branch of ActionClickListener but uses businessUserName;
                // null becomes an empty string.
                bottomSheet.onUserSelected(bottomSheet.businessUserName ?: "")
                bottomSheet.dismiss()
            }

            else -> {
                val view = target as CryptoRegistrationView
                val controllerListener = view.controllerListener
                // Each part of the decline prompt falls back to an empty string when the widget
                // model or that field is null, so showDialog always receives three non-null
                // strings.
                val declinePromptHeader =
                    view.registrationWidgetModel?.declinePromptHeader ?: ""
                val declinePromptText = view.registrationWidgetModel?.declinePromptText ?: ""
                val declinePromptButton = view.registrationWidgetModel?.declinePromptButton ?: ""
                controllerListener.showDialog(
                    declinePromptHeader,
                    declinePromptText,
                    declinePromptButton
                )
            }
        }
    }
}
