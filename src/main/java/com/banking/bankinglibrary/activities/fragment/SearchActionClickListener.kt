/*
 * Dispatches a click by actionId to one of nine actions, casting target to the type that action
 * expects. The actions set selection flags, show the keyboard for amount entry, choose between
 * check review and recapture, navigate home, or forward the click to a view's observer or
 * listener. A target of the wrong type makes the cast throw ClassCastException.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.Context
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ChooseUserBottomSheet
import com.banking.bankinglibrary.billpay.EBillEnrollmentPresenter
import com.banking.nydig.flow.buy.view.CryptoBuyView
import com.banking.nydig.flow.tradeconfirm.view.CryptoTradeConfirmView
import com.google.android.material.search.SearchBar
import com.google.android.material.search.SearchView
import app.banking.NavigationRouter
import dagger.hilt.android.EntryPointAccessors
import r5.NavigatorHolder

class SearchActionClickListener(val target: Any?, val actionId: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionId) {
            0 -> (target as ApprovalDetailFragment).let {
                // This is the decline counterpart of ActionClickListener action 0.
                it.target?.setApproveSelected(false)
                it.target?.setDeclineSelected(true)
                it.showConfirmDialog(it.target)
            }
            1 -> (target as TransferAmountFragment).let {
                // The input is made visible and focused before showSoftInput, since the keyboard
                // is requested for that view.
                it.amountInput.visibility = View.VISIBLE
                it.amountInput.requestFocus()
                val imm = it.getSystemServiceSafe(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(it.amountInput, 0)
            }
            2 -> (target as CheckDepositFragment).let {
                // Review for request 1002 opens only when the back image was clicked with no
                // error, so backHasError is false whenever it is passed here. Any other state
                // restarts capture.
                if (it.backImageClicked && !it.backHasError)
                    it.startReviewActivity(
                        1002,
                        it.backHasError,
                        CheckDepositFragment.backHardErrors
                    )
                else
                    it.startCapture(1002)
            }
            3 -> (target as P2PRegistrationErrorFragment).let {
                // The navigator is fetched through the application's Hilt entry point for
                // NavigatorHolder.
                NavigationRouter.navigateHome(EntryPointAccessors.fromApplication(it.requireContext(), NavigatorHolder::class.java).getNavigator(), it.activity, null)
            }
            4 -> (target as ChooseUserBottomSheet).let {
                // Selecting with an empty name, unlike the retail and business choices in the
                // other listeners.
                it.onUserSelected("")
                it.dismiss()
            }
            5 -> (target as EBillEnrollmentPresenter).let {
                // If get() returns null, the click does nothing.
                it.listenerRef.get()?.onComplete()
            }
            6 -> (target as CryptoBuyView).let {
                it.controllerViewObserver.onClose()
            }
            7 -> (target as CryptoTradeConfirmView).let {
                it.controllerViewObserver.onConfirmClicked()
            }
            else -> (target as SearchView).let {
                // show() runs only when the search view is neither shown nor opening, so repeated
                // clicks do not restart the transition.
                if (it.currentTransitionState != SearchView.TransitionState.SHOWN && it.currentTransitionState != SearchView.TransitionState.SHOWING) {
                    it.show()
                }
            }
        }
    }
}
