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
import app.tasks.FinishTask

/**
 * Same contract as the other listeners: actionId chooses the branch and target must match its
 * cast.
 */
class SearchActionClickListener(val target: Any?, val actionId: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionId) {
            0 -> (target as ApprovalDetailFragment).let {
                // Declining clears any earlier approval so exactly one decision reaches the
                // confirm dialog.
                it.target?.setApproveSelected(false)
                it.target?.setDeclineSelected(true)
                it.showConfirmDialog(it.target)
            }
            1 -> (target as TransferAmountFragment).let {
                it.amountInput.visibility = View.VISIBLE
                it.amountInput.requestFocus()
                val imm = it.getSystemServiceSafe(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(it.amountInput, 0)
            }
            2 -> (target as CheckDepositFragment).let {
                // A back image with no error goes to review; otherwise the back side is captured
                // again, both with request code 1002.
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
                NavigationRouter.navigateHome(null, it.activity, null)
            }
            4 -> (target as ChooseUserBottomSheet).let {
                // An empty name is passed for this choice, unlike the retail and business options,
                // which pass stored names.
                it.onUserSelected("")
                it.dismiss()
            }
            5 -> (target as EBillEnrollmentPresenter).let {
                it.listenerRef.get()?.onComplete()
            }
            6 -> (target as CryptoBuyView).let {
                it.controllerViewObserver.onNextClicked()
            }
            7 -> (target as CryptoTradeConfirmView).let {
                it.controllerViewObserver.onConfirmClicked()
            }
            else -> (target as SearchView).let {
                // Runs only while the search view is neither shown nor showing, so repeated taps
                // do not start the expand sequence again.
                if (it.currentTransitionState != SearchView.TransitionState.SHOWN && it.currentTransitionState != SearchView.TransitionState.SHOWING) {
                    val helper = it.v
                    val searchBar: SearchBar? = helper.m
                    val contentContainer: View = helper.c
                    val searchView: SearchView = helper.a
                    if (searchBar != null) {
                        if (searchView.c()) {
                            searchView.d()
                        }
                        searchView.setTransitionState(SearchView.TransitionState.SHOWING)
                        val toolbar: Toolbar = helper.g
                        val menu: Menu? = toolbar.menu
                        menu?.clear()
                        // Toolbar menu items are shown only when a menu resource is set and
                        // searchView.B is true; otherwise the toolbar is hidden.
                        if (helper.m.menuResId != -1 && searchView.B) {
                            toolbar.k(helper.m.menuResId)
                            val group: ViewGroup? = com.google.android.material.internal.s_2.a(toolbar)
                            if (group != null) {
                                // Menu items stay inert while the search view expands
                                for (index in 0 until group.childCount) {
                                    val child = group.getChildAt(index)
                                    child.isClickable = false
                                    child.isFocusable = false
                                    child.isFocusableInTouchMode = false
                                }
                            }
                            toolbar.visibility = View.VISIBLE
                        } else {
                            toolbar.visibility = View.GONE
                        }
                        val text = helper.m.text
                        val editText: EditText = helper.i
                        editText.setText(text)
                        // The cursor is placed after the copied search bar text.
                        editText.setSelection(editText.text.length)
                        // Content stays invisible until the posted task runs after layout.
                        contentContainer.visibility = View.INVISIBLE
                        contentContainer.post(androidx.activity.k_2(helper, 7))
                    } else {
                        if (searchView.c()) {
                            // Delayed by 150 ms.
                            searchView.postDelayed(FinishTask(searchView, 6), 150L)
                        }
                        contentContainer.visibility = View.INVISIBLE
                        contentContainer.post(androidx.room.v_2(helper, 5))
                    }
                    // Content behind the search view is hidden from accessibility services while
                    // it is open.
                    it.setModalForAccessibility(true)
                }
            }
        }
    }
}
