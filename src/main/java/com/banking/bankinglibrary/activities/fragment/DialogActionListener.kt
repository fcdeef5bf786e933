/*
 * Routes a single View click to one of eleven actions chosen by the integer kind fixed at
 * construction, casting target to the type that action expects. Each branch uses an unchecked as
 * cast, so whoever builds the listener must pair kind with a matching target or the click throws.
 * Most branches forward to a method or listener owned by the target. The TIN branch instead reads
 * session state and opens a chooser sheet, and the SSO branch starts a store intent with a
 * fallback link.
 */
package com.banking.bankinglibrary.activities.fragment

import android.animation.AnimatorSet
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import cryptobalance.CryptoBalanceListener
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.controller.SessionFlags
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer
import com.banking.bankinglibrary.utils.Utils
import com.banking.nydig.flow.balance.view.CryptoBalanceView
import com.banking.nydig.flow.sell.view.CryptoSellView
import com.banking.obsarix.flow.trade.models.TradingWidgetModel
import com.banking.obsarix.flow.tradedashboard.view.CryptoTradeDashboardView
import com.google.android.material.search.SearchBar
import com.google.android.material.search.SearchView
import app.crypto.CryptoLookbackListener
import app.callbacks.ResponseCallback
import app.callbacks.GenericErrorDialog
import app.session.SessionManager

/**
 * Click listener whose action is selected by [kind] and applied to [target].
 */
class DialogActionListener(val target: Any?, val kind: Int) :
    View.OnClickListener {
    /**
     * Handles the click for the target selected by [kind].
     */
    override fun onClick(view: View) {
        // Kinds 0 through 9 each have their own branch. Any other value, including a negative one,
        // falls through to toggling an AutoCompleteTextView's dropdown: it is dismissed if showing
        // and shown otherwise.
        when (kind) {
            0 -> {
                val fragment: Fragment = target as AccountDetailsFragment
                val container: TINAccountsDataContainer = SessionManager.getInstance().tinAccounts
                // The session's active TIN accounts are copied into a new mutable list and passed
                // together with the current selection. A DispatchingListener with kind 0 on the
                // same fragment receives the result. requireActivity throws if the fragment is not
                // attached when the click arrives.
                TinChoiceBottomSheetDialogFragment.newInstance(
                    container.getActiveTINAccounts().toMutableList(),
                    container.getSelectedTINAccount(),
                    DispatchingListener(fragment, 0)
                ).show(fragment.requireActivity().supportFragmentManager, "TIN_CHOICE_DIALOG")
            }
            1 -> {
                val fragment: Fragment = target as AccountDetailsFragment2
                // activity is null once the fragment is detached, and in that case the click does
                // nothing.
                val activity: ComponentActivity? = fragment.activity
                activity?.onBackPressed()
            }
            2 -> {
                val fragment = target as CheckDepositFragment
                // The click is forwarded first. Then the amount control and submitCheck both
                // receive amountMismatchWarning. The session flag is set only after submitCheck
                // returns.
                fragment.amountControlClickListener.onClick(view)
                fragment.amountControl.setAmount(CheckDepositFragment.amountMismatchWarning)
                fragment.submitCheck(CheckDepositFragment.amountMismatchWarning)
                SessionFlags.amountEdited = true
            }
            3 -> (target as LoginFragment).showChooseUserDialog()
            4 -> {
                val screen: BankingFragment = target as SsoBrowserFragment
                // The first intent opens the marketplace URL built for the Chrome package id. If
                // no installed activity handles that VIEW intent, startActivity throws
                // ActivityNotFoundException, and the external Play Store link for the same package
                // is started instead.
                try {
                    screen.startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse(Utils.formatString(R.string.google_market_place_url, "com.android.chrome"))
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    screen.startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse(
                                Utils.formatString(
                                    R.string.google_play_store_external_app_link,
                                    "com.android.chrome"
                                )
                            )
                        )
                    )
                }
            }
            5 -> {
                val dialog = target as GenericErrorDialog
                // The dialog is dismissed before the callback is told. If listener is null, the
                // dialogId is not reported to anyone.
                dialog.dismiss()
                val listener: ResponseCallback? = dialog.listener
                listener?.onErrorCode(dialog.dialogId)
            }
            6 -> {
                val balanceView = target as CryptoBalanceView
                val listener: CryptoBalanceListener = balanceView.listener
                // The heading, tooltip and button text all come from the same
                // tradeWidgetConfigsModel, read three times. Each is converted to a String before
                // being handed to the balance listener's info dialog.
                val headingModel: TradingWidgetModel = androidx.appcompat.app.s_2.tradeWidgetConfigsModel
                val heading = headingModel.balanceHeadingText.toString()
                val tooltipModel: TradingWidgetModel = androidx.appcompat.app.s_2.tradeWidgetConfigsModel
                val tooltip = tooltipModel.balanceTooltip.toString()
                val buttonModel: TradingWidgetModel = androidx.appcompat.app.s_2.tradeWidgetConfigsModel
                listener.showInfoDialog(heading, tooltip, buttonModel.actionRestrictedButtonText.toString())
            }
            7 -> (target as CryptoSellView).controllerViewObserver.onSellClicked()
            8 -> {
                val dashboardView = target as CryptoTradeDashboardView
                // viewListener may be null, in which case the retry click is skipped.
                val listener: CryptoLookbackListener? = dashboardView.viewListener
                listener?.onRetryClicked()
            }
            9 -> {
                val searchView = target as SearchView
                // hide() is called only while the view is shown or showing, so a tap during or
                // after hiding leaves the transition alone.
                if (searchView.currentTransitionState != SearchView.TransitionState.HIDDEN
                    && searchView.currentTransitionState != SearchView.TransitionState.HIDING
                ) {
                    searchView.hide()
                }
            }
            else -> (target as AutoCompleteTextView).let { if (it.isPopupShowing) it.dismissDropDown() else it.showDropDown() }
        }
    }
}
