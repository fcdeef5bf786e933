/*
 * Collects a six-character security code and, once the server accepts it, returns the status and a
 * short-lived token to the calling activity. The text watcher enables Continue only at six
 * characters, and the click listener created with this fragment handles the tap. onMessage handles
 * the verify-OTP result: on an accepted status it sets RESULT_OK with both values and finishes.
 * Result code 2005 cleans up and logs out an active session; any other result code refreshes the
 * screen and goes to the base network error handling.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import app.session.SessionManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.ACCEPTED
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer
import com.banking.bankinglibrary.model.request.beans.VerifyOTPInfoObj
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.model.request.BaseRequestCreator
import java.util.Objects

class SecurityCodeFragment : BankingFragment() {
    companion object {
        const val NO_ARG_INDEX = 0
    }

    internal var codeInput:EditText? = null
    private var continueButton:Button? = null
    private val codeTextWatcher = object: TextWatcher{
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Continue is only enabled for a six-character code
            continueButton?.let {
                it.isEnabled = 6 == s.length
            }
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    internal var verifyInfo:VerifyOTPInfoObj? = null
    /**
     * Created with this fragment and the value 5, and attached to the Continue button in
     * onCreateView.
     */
    private val continueClickListener = SearchClickListener(this, 5)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        mParentView = wrapInflater(inflater).inflate(R.layout.init_security_code_layout, null)

        codeInput = findViewInParent(R.id.enter_security_code) as EditText?
        codeInput!!.addTextChangedListener(codeTextWatcher)
        codeInput!!.requestFocus()

        // Continue starts disabled and stays so until the watcher sees exactly six characters.
        continueButton = findViewInParent(R.id.btn_vip_token_continue) as Button?
        continueButton!!.isEnabled = false
        continueButton!!.setOnClickListener(continueClickListener)

        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the soft keyboard open so the user can type into the field focused just above.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

        return mParentView
    }

    override fun onMessage(msg: Message) {
        Objects.toString(msg.data)
        Utils.logDebug()

        when (msg.arg1) {
            2002 -> when (msg.arg2) {
                BaseRequestCreator.REQUEST_BIZ_VERIFY_OTP -> {
                    val container: InitiateOTPDataContainer = SessionManager.getDataStore().initiateOTPDataContainer
                    // The status is compared ignoring case; any other status leaves the screen
                    // open with no result set.
                    if (ACCEPTED.equals(container.mfaStatus, ignoreCase = true)) {
                        val data:Intent = Intent().apply {
                            // Extra keys are string resources, so the caller must read them with
                            // the same resource strings.
                            this.putExtra(Utils.getStringResource(R.string.mfa_status), container.mfaStatus)
                            this.putExtra(Utils.getStringResource(R.string.di_vip_token), container.shortLivedMfaToken)
                        }
                        // The result is set before finishing so the calling activity receives the
                        // status and token.
                        requireActivity().setResult(Activity.RESULT_OK, data)
                        requireActivity().finish()
                    }
                }
            }
            2005 -> {
                performCleanup()
                // After cleanup, an active session is logged out and sent back to login.
                if (BankingFragment.isSessionActive) {
                    logoutAndRedirect()
                }
            }
            else -> {
                // The screen is refreshed before the base class handles the network error message.
                refreshAfterError(true)
                handleNetworkError(msg)
            }
        }
    }

}
