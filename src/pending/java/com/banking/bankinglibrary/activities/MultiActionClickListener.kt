package com.banking.bankinglibrary.activities

import android.view.View
import tracking.AnalyticsTracker
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.LoginFragment
import com.banking.bankinglibrary.activities.fragment.TransferAmountFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.billpay.EBillEnrollmentPresenter
import com.banking.bankinglibrary.billpay.ScriptResultCallback
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.landingpage.views.LandingPageView
import com.banking.nydig.flow.buy.view.CryptoBuyView
import com.google.android.material.search.SearchView

/**
 * The action code picks both the behavior and the type of target; a target of the wrong type makes
 * the cast throw ClassCastException.
 */
class MultiActionClickListener(val target: Any, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Logout needs a prepare step before it runs, and the event is tracked in between.
                val controller: IFSActivityController = target as SSOBrowserActivity
                controller.hideKeyboard()
                AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
                controller.onLogoutRequested(0)
            }
            1 -> {
                // Toggle the password field between visible and hidden text
                val loginFragment = target as LoginFragment
                if (loginFragment.isPasswordHidden) {
                    loginFragment.passwordLayout.setEndIconDrawable(R.drawable.login_page_hide_password_toggle)
                    // 145 is visible-password text and 129 is hidden-password text.
                    loginFragment.passwordField.inputType = 145
                    loginFragment.isPasswordHidden = false
                } else {
                    loginFragment.passwordLayout.setEndIconDrawable(R.drawable.login_page_show_password_toggle)
                    loginFragment.passwordField.inputType = 129
                    loginFragment.isPasswordHidden = true
                }
                val passwordField = loginFragment.passwordField
                // Moves the cursor to the end, because changing the input type resets it.
                passwordField.setSelection(passwordField.text.length)
            }
            2 -> {
                val transferAmountFragment = target as TransferAmountFragment
                // Focus is taken first, then the amount is updated with the fragment's current
                // value.
                view.requestFocus()
                transferAmountFragment.updateAmount(transferAmountFragment.getCurrentAmount())
            }
            3 -> {
                val presenter = target as EBillEnrollmentPresenter
                presenter.binding.ebillEnrollmentWebView.evaluateJavascript("handleSubmit()", ScriptResultCallback(presenter))
            }
            4 -> {
                val landingPageView = target as LandingPageView
                landingPageView.controllerInterface.navigateToPayees()
            }
            5 -> {
                val cryptoBuyView = target as CryptoBuyView
                cryptoBuyView.viewModel.onBuyClicked()
            }
            else -> {
                val searchView = target as SearchView
                searchView.editText.setText("")
                searchView.requestFocusAndShowKeyboard()
            }
        }
    }
}
