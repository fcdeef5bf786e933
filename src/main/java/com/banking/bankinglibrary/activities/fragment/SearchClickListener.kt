/*
 * Maps an integer actionId to one click action and casts target to the type that action expects.
 * Ids 0 through 10 each have a branch, and any other id finishes a ScanQRActivity. A target of the
 * wrong type for its id throws ClassCastException when clicked, not when the listener is built.
 * Several branches only step back by pressing back, closing a screen or finishing an activity, and
 * the rest call the target's own methods.
 */
package com.banking.bankinglibrary.activities.fragment

import android.view.View
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.nydig.flow.sell.view.CryptoSellView
import com.banking.obsarix.flow.tradedashboard.view.CryptoTradeDashboardView
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import com.pridalia.dps.mobile.sdk.activity.ScanQRActivity
import tracking.AnalyticsTracker
import app.transactiondetail.binding.TransactionDetailBinding

// Click listener shared by several screens; actionId selects which action runs on target.
class SearchClickListener(@JvmField val target: Any, @JvmField val actionId: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                with(target as AccountDetailsFragment) {
                    // The logout event is logged before hasValidState is called on the fragment.
                    AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
                    hasValidState()
                }
            }
            1 -> {
                (target as TransactionHistoryFragment).run {
                    // Hides the logout icon and toolbar title only on phone layouts; on other
                    // layouts the click does nothing.
                    if (isPhoneLayout) {
                        logoutIcon.visibility = View.GONE
                        toolbarTitle.visibility = View.GONE
                    }
                }
            }
            2 -> {
                with(target as CheckDepositFragment) {
                    // Example: back image clicked and backHasError false, so the review activity
                    // starts with request code 1002, false and the shared backHardErrors. Any
                    // other combination restarts capture with 1002.
                    if (backImageClicked && !backHasError)
                        startReviewActivity(1002, backHasError, CheckDepositFragment.backHardErrors)
                    else
                        startCapture(1002)
                }
            }
            3 -> {
                with(target as MoreOptionsFragment) {
                    // The ?. skips the back press when the fragment has no activity; id 4 does the
                    // same for SsoBrowserFragment.
                    activity?.onBackPressed()
                }
            }
            4 -> {
                with(target as SsoBrowserFragment) {
                    activity?.onBackPressed()
                }
            }
            5 -> {
                with(target as SecurityCodeFragment) {
                    // If codeInput is null, the null text converts to the string "null", and that
                    // becomes the passcode.
                    val code = codeInput?.text.toString()
                    verifyInfo?.oneTimePasscode = code
                    // verifyInfo must be set by now: a null one throws here.
                    sendRequestWithLoading(verifyInfo!!)
                }
            }
            6 -> {
                // A static handler on TransferAmountFragment receives the fragment rather than
                // being called on it.
                TransferAmountFragment.onTransferButtonClick(target as TransferAmountFragment)
            }
            7 -> {
                (target as CryptoSellView).run {
                    controllerViewObserver.showCheckingAccountSelector()
                }
            }
            8 -> {
                (target as TransactionDetailBinding).run {
                    controllerViewObserver.closeScreen()
                }
            }
            9 -> {
                (target as TransactionDetailBinding).controllerViewObserver.exitToHome()
            }
            10 -> {
                (target as AccountPreferencesController).onBackPressed()
            }
            else -> {
                (target as ScanQRActivity).finish()
            }
        }
    }
}
