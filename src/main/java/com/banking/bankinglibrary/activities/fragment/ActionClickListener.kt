/*
 * Routes a click to one of nine actions according to actionId, casting target to the type that
 * action expects. Each branch runs a short sequence on that object, such as setting selection
 * flags, dismissing a sheet or dialog, or reporting a result code to its host. A target that does
 * not match the type for its id makes the cast throw ClassCastException.
 */
package com.banking.bankinglibrary.activities.fragment

import android.view.View
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ChooseUserBottomSheet
import com.banking.bankinglibrary.utils.Utils
import com.banking.nydig.flow.base.controller.BaseController
import com.banking.nydig.flow.sell.view.CryptoSellView
import com.banking.obsarix.flow.tradedashboard.view.CryptoTradeDashboardView
import app.callbacks.AlertDialogFragment
import app.banking.PrefsStore
import tracking.AnalyticsTracker

class ActionClickListener(val target: Any?, val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionId) {
            // Approve is set to true and decline to false before the confirm dialog opens. Action
            // 0 of SearchActionClickListener sets the same flags the other way round.
            0 -> (target as ApprovalDetailFragment).let {
                it.target?.setApproveSelected(true)
                it.target?.setDeclineSelected(false)
                it.showConfirmDialog(it.target)
            }
            1 -> (target as CheckDepositFragment).let {
                it.clearDialogState()
                // Result code 1000 goes to the host only while the shared soft error text is set.
                // Otherwise the click just clears the dialog state.
                if(CheckDepositFragment.softErrorText != null) {
                    it.sendResultToHost(1000)
                }
            }
            2 -> (target as FingerprintLoginFragment).let {
                Utils.logIfEnabled()
                PrefsStore.putString(androidx.media.a_2.X(), "fingerprint_login")
                it.startFingerprintAuth()
            }
            3 -> (target as MoreOptionsFragment).let {
                AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
                it.hasValidState()
            }
            4 -> (target as RDCGetStartedFragment).let {
                it.sendResultToHost(104)
            }
            5 -> (target as ChooseUserBottomSheet).let {
                // A null retail name is passed on as an empty string.
                it.onUserSelected(it.retailUserName?:"")
                it.dismiss()
            }
            6 -> (target as AlertDialogFragment).let {
                it.listener?.onErrorCode(it.dialogId)
                it.dismiss()
            }
            7 -> (target as BaseController).let {
                it.onBackPressed()
            }
            8 -> (target as CryptoSellView).let {
                (it.controllerViewObserver as BaseController).onBackPressed()
            }
            else -> (target as CryptoTradeDashboardView).let {
                // Every id outside 0 to 8 falls through to here, so the target must then be a
                // CryptoTradeDashboardView.
                it.viewListener?.onChartError()
            }
        }
    }
}
