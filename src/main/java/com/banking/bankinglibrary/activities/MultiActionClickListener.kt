/*
 * Routes one click to one of several screens, choosing the behaviour from the integer action fixed
 * at construction. The target is cast to whatever type that action expects, so each listener has
 * to be built with a matching target and action, or the cast throws ClassCastException on the
 * first click. Actions 0 to 5 each call into a different screen's object, and any other value
 * falls through to clearing and focusing a SearchView. The only state is isPasswordHidden, which
 * belongs to each listener instance, so a fresh listener always starts in the hidden state.
 */
package com.banking.bankinglibrary.activities

import android.text.InputType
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
 * The target must be an SSOBrowserActivity for 0, a LoginFragment for 1, a TransferAmountFragment
 * for 2, an EBillEnrollmentPresenter for 3, a LandingPageView for 4, a CryptoBuyView for 5, and a
 * SearchView for any other value.
 */
class MultiActionClickListener(val target: Any, val action: Int) : View.OnClickListener {

    // Password visibility of the login field this listener toggles (action 1); the field starts hidden.
    private var isPasswordHidden = true

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val controller: IFSActivityController = target as SSOBrowserActivity
                // The keyboard is hidden and the event tracked before the logout request is passed
                // to the controller.
                controller.hideKeyboard()
                AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
                controller.onLogoutRequested(0)
            }
            1 -> {
                // Toggle the password field between visible and hidden text
                val loginFragment = target as LoginFragment
                // The flag and the field change together. On the first click the flag is true, so
                // the field becomes visible text with the hide icon and the flag turns false; the
                // second click restores password masking.
                if (isPasswordHidden) {
                    loginFragment.passwordLayout.setEndIconDrawable(R.drawable.login_page_hide_password_toggle)
                    loginFragment.passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    isPasswordHidden = false
                } else {
                    loginFragment.passwordLayout.setEndIconDrawable(R.drawable.login_page_show_password_toggle)
                    loginFragment.passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    isPasswordHidden = true
                }
                val passwordField = loginFragment.passwordField
                // This moves the cursor after the last character once the input type has been
                // switched. For example, with 6 characters the selection is set to 6.
                passwordField.setSelection(passwordField.text.length)
            }
            2 -> {
                val transferAmountFragment = target as TransferAmountFragment
                // Focus is taken first, then the transfer type (overpayment option) sheet opens.
                view.requestFocus()
                transferAmountFragment.showBottomSheet(transferAmountFragment.createOverpaymentView())
            }
            3 -> {
                val presenter = target as EBillEnrollmentPresenter
                // The page's handleSubmit() is run in the e-bill web view, and its result goes to
                // a ScriptResultCallback that holds the same presenter.
                presenter.binding.ebillEnrollmentWebView.evaluateJavascript("handleSubmit()", ScriptResultCallback(presenter))
            }
            4 -> {
                val landingPageView = target as LandingPageView
                landingPageView.controllerInterface.loadPreLoginConfig()
            }
            5 -> {
                val cryptoBuyView = target as CryptoBuyView
                cryptoBuyView.controllerViewObserver.onClose()
            }
            else -> {
                val searchView = target as SearchView
                // This is the fallback for every action not matched above. The search text is
                // emptied and focus and the keyboard are requested on the SearchView.
                searchView.editText.setText("")
                searchView.requestFocusAndShowKeyboard()
            }
        }
    }
}
