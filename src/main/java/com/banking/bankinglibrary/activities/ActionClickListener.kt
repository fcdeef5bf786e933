/*
 * Routes a click to one of five screen actions chosen by actionId. Values 0 to 3 each cast target
 * to a fixed screen type, and any other value treats target as a ChooseUserBottomSheet. The
 * listener keeps no state beyond target and actionId, so the caller must pair each id with a
 * target of the matching type, or the cast in onClick throws ClassCastException.
 */
package com.banking.bankinglibrary.activities

import android.view.View
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.BillPayDisclosuresFragment
import com.banking.bankinglibrary.activities.fragment.TransferAmountFragment
import com.banking.bankinglibrary.activities.fragment.PelnoViaRequestCodeFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ChooseUserBottomSheet
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.utils.Utils
import tracking.AnalyticsTracker
import app.banking.DialogFactory

// Shared click listener; actionId selects which screen action runs on target.
class ActionClickListener(val target: Any, val actionId: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                val activity = target as StepUpAuthenticationActivity
                activity.hideKeyboard()
                // The logout event is tracked before the logout is asked for.
                AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
                activity.resetNavSelection()
            }

            1 -> {
                val fragment = target as TransferAmountFragment
                // The view built by createAccountListView(101) goes straight into the fragment's
                // bottom sheet; nothing is kept on the listener.
                fragment.showBottomSheet(fragment.createAccountListView(101))
            }

            2 -> {
                val fragment = target as BillPayDisclosuresFragment
                // Title and message are both formatted with the fragment's screenTitle, so the
                // reject dialog names the current screen.
                val title = Utils.getFormattedStringForId(R.string.bill_pay_reject_disclosure_header, fragment.screenTitle)
                val message = Utils.getFormattedStringForId(R.string.bill_pay_reject_disclosure_message, fragment.screenTitle)
                // Apart from the two strings, every dialog argument is fixed: 103 first, -1 in
                // each numeric slot and false for the flag, with the host activity passed last.
                DialogFactory.getInstance().getDialog(103, title, message, -1, -1, false, -1, fragment.activity).show()
            }

            3 -> {
                val fragment = target as PelnoViaRequestCodeFragment
                AnalyticsTracker.trackState(IfsAppState.MOBILE_CASH_CODE_REQUESTED)
                // The request button is disabled before the order is created, so it cannot be
                // tapped again while the request runs; binding must be non-null here or !! throws.
                fragment.binding!!.requestButton.isEnabled = false
                fragment.viewModel.createOrderForAccount(fragment.account)
            }

            else -> {
                val bottomSheet = target as ChooseUserBottomSheet
                // A null retailUserName is passed on as an empty string, and the sheet is
                // dismissed only after onUserSelected returns.
                bottomSheet.onUserSelected(bottomSheet.retailUserName ?: "")
                bottomSheet.dismiss()
            }
        }
    }
}
