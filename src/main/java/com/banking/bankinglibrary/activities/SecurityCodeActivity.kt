/*
 * Sets up the security code (OTP) screen from four strings: title, auth id, protocol and
 * destination id. On first creation they come from the launching intent, and on recreation from
 * the saved bundle. onSaveInstanceState writes the same four keys, which are resolved from the
 * same string resources, so both sides must use identical ids. The values are copied into a
 * VerifyOTPInfoObj, which is handed to the SecurityCodeFragment.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.MenuItem
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.SecurityCodeFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.request.beans.VerifyOTPInfoObj
import com.banking.bankinglibrary.utils.Utils
import navigation.ActivityNavigator

class SecurityCodeActivity : IFSActivityController() {
    var authId: String? = null
    var protocol: String? = null
    var destinationId: String? = null
    var verifyOtpInfo: VerifyOTPInfoObj? = null
    var titleId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means a first launch, so the intent extras are read. Otherwise the values
        // saved by onSaveInstanceState are used.
        if (savedInstanceState == null) {
            val intent = this.intent
            titleId = intent.getStringExtra(Utils.getStringForId(R.string.title_id))
            authId = intent.getStringExtra(Utils.getStringForId(R.string.auth_id))
            protocol = intent.getStringExtra(Utils.getStringForId(R.string.protocol))
            destinationId = intent.getStringExtra(Utils.getStringForId(R.string.destination_id))
        } else {
            titleId = savedInstanceState.getString(Utils.getStringForId(R.string.title_id))
            authId = savedInstanceState.getString(Utils.getStringForId(R.string.auth_id))
            protocol = savedInstanceState.getString(Utils.getStringForId(R.string.protocol))
            destinationId = savedInstanceState.getString(Utils.getStringForId(R.string.destination_id))
        }

        // action bar initialization
        actionBarWrapper.setBackEnabled(true)
        actionBarWrapper.setTitleText(titleId)
        // This Int overload runs after the Boolean call above, so whatever it sets is applied
        // last.
        actionBarWrapper.setBackEnabled(0)
        // The layout has to be set up before the findFragmentById lookup below, which reads a
        // fragment from this layout.
        setupContentLayout(
            R.layout.security_code_activity, false,
            R.id.fragment_SecurityCodeHeader, R.id.fragment_SecurityCodeFragment
        )

        // The request object itself is never saved. It is rebuilt from the four strings on every
        // onCreate.
        verifyOtpInfo = VerifyOTPInfoObj()
        verifyOtpInfo!!.authId = authId
        verifyOtpInfo!!.channelType = protocol
        verifyOtpInfo!!.destId = destinationId

        val securityCodeFragment =
            supportFragmentManager.findFragmentById(R.id.fragment_SecurityCodeFragment) as SecurityCodeFragment
        securityCodeFragment.verifyInfo = verifyOtpInfo
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Navigate up when the home button is pressed
        if (item.itemId == android.R.id.home) {
            ActivityNavigator.exitActivity(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys mirror the ones read in onCreate. A missing or null value is restored as
        // null.
        outState.putString(Utils.getStringForId(R.string.title_id), titleId)
        outState.putString(Utils.getStringForId(R.string.auth_id), authId)
        outState.putString(Utils.getStringForId(R.string.protocol), protocol)
        outState.putString(Utils.getStringForId(R.string.destination_id), destinationId)
    }
}
