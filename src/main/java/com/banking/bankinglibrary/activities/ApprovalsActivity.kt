/*
 * Shows pending approvals in a single fragment and acts on the results of the screens launched for
 * them. Request code 501 applies a returned approval item and stores its date reformatted on the
 * fragment. Request code 2 either builds a full approve/decline request from a successful
 * out-of-band result, or sends a VIP-token or biometric decline according to the returned channel.
 * A fingerprint challenge error with code 7 asks the fragment to enforce a token. Analytics
 * tracking runs from onResume to onPause.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.approval.ApprovalItem
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.ApprovalsFragment
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalDeclineDataContainer
import com.banking.bankinglibrary.model.request.beans.BusinessApprovalDeclineInfoObj
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils
import app.biometric.FingerprintResult
import app.session.SessionManager
import tracking.AnalyticsTracker
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class ApprovalsActivity : IFSActivityController(), ApprovalsFragment.FingerprintResultCallback {
    /**
     * Cache filled on first read of approvalsFragment.
     */
    var pendingApprovalsFragment: ApprovalsFragment? = null

    override fun getNavigationItem(): StaticNavigationItem =
        StaticNavigationItem.BMA_APPROVAL

    val approvalsFragment: ApprovalsFragment?
        get() {
            // Looked up once and then cached. The first read must come after setupContentLayout in
            // onCreate has added the fragment.
            if (pendingApprovalsFragment == null) {
                pendingApprovalsFragment = supportFragmentManager.findFragmentById(R.id.fragment_pendingApprovals) as ApprovalsFragment
            }
            return pendingApprovalsFragment
        }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.refreshEnabledFeatures()
        val fragmentRes = R.layout.approvals_activity
        actionBarWrapper.setTitleRes(R.string.pending_approvals_screen_title)
        actionBarWrapper.setBackEnabled(0)

        // When opened from the bottom navigation, the screen is locked and the colored action bar
        // is turned off. Otherwise the action bar is colored and the screen is not locked.
        val launchedFromNavFragment = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)
        isLocked = launchedFromNavFragment
        actionBarWrapper.setColorEnabled(!launchedFromNavFragment)

        setupContentLayout(fragmentRes, false, *intArrayOf(R.id.fragment_pendingApprovals))
    }

    public override fun onResume() {
        super.onResume()
        AnalyticsTracker.startTracking(this)
        AnalyticsTracker.trackState(IfsAppState.TRACK_APPROVALS)
    }

    public override fun onPause() {
        super.onPause()
        Utils.getFeatureStore().unregister(this)
        AnalyticsTracker.endTracking()
    }

    override fun onFingerprintError(result: FingerprintResult) {
        when {
            // Only the CHALLENGE state with error code 7 does anything. Every other fingerprint
            // error is ignored.
            result.state == FingerPrintState.CHALLENGE -> {
                when (result.errorCode) {
                    7 -> {
                        val fragment = approvalsFragment
                        fragment?.requestTokenEnforcement()
                    }
                }
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Codes 501 and 2 are consumed here without calling the base class. All other codes go
            // to super.
            501 -> handleFingerprintApproval(resultCode, data)
            2 -> handleTotpCodeApprovalOrDecline(resultCode, data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /*
     * Applies the returned approval item and converts the returned date to yyyy-MM-dd
     */
    private fun handleFingerprintApproval(resultCode: Int, data: Intent?) {
        when (resultCode) {
            // Only RESULT_OK with data is handled. The item is applied before the date is stored.
            Activity.RESULT_OK -> {
                if (data != null) {
                    val target = data.getParcelableExtra<Parcelable>(Utils.getStringResource(R.string.target)) as ApprovalItem?
                    val date = data.getStringExtra(Utils.getStringResource(R.string.date_key))

                    val fragment = approvalsFragment
                    if (target != null) {
                        fragment?.updateApproval(target)
                    }

                    if (date != null && fragment != null) {
                        val currentDate = "MM/dd/yyyy"
                        val desiredDate = "yyyy-MM-dd"
                        val initialFormat = SimpleDateFormat(currentDate, Locale.US)
                        val desiredFormat = SimpleDateFormat(desiredDate, Locale.US)
                        var transactionDate: String? = null
                        try {
                            // Reorders month/day/year into year-month-day. Because
                            // SimpleDateFormat is lenient by default, out-of-range fields roll
                            // over rather than failing. An unparseable string leaves
                            // transactionDate null.
                            transactionDate = desiredFormat.format(initialFormat.parse(date))
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }

                        // Assigned even after a parse failure, which sets approvalDate to null.
                        fragment.approvalDate = transactionDate
                    }
                }
            }
        }
    }

    /*
     * Sends the approval/decline request with the authentication data returned for request code 2
     */
    private fun handleTotpCodeApprovalOrDecline(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (data != null) {
                    // Stays -1 when the out-of-band branch runs. Otherwise it is read from the
                    // intent, with -1 as the default when the extra is missing.
                    var channel = -1
                    // oob_success_key, trnxid_key and state_handle_key are the keys
                    // ApprovalOOBActivity.finishWithResult writes. This branch uses the
                    // transaction id and state handle returned by that step.
                    if (data.getBooleanExtra("oob_success_key", false)) {
                        val transactionID = data.getStringExtra("trnxid_key")
                        val stateHandle = data.getStringExtra("state_handle_key")
                        val fragment = approvalsFragment!!
                        val item = fragment.selectedItem
                        val fiId: String = Utils.getStringResource(R.string.fiid)
                        val tinGuid: String = SessionManager.getInstance().tinGuid

                        // With no selected item, type and action fall back to empty strings.
                        val type = item?.getTypeValue() ?: ""
                        val action = ApprovalsFragment.getApprovalActionValue(item) ?: ""
                        val typeId = ApprovalsFragment.getApprovalDisplayName(item)

                        var channelValue: String = ""
                        /*
                         *  If the approval phone channel is enabled, hardcode the value "PHONE"
                         *  for our call
                         */
                        try {
                            // Any Throwable from the lookup, such as a missing resource, is
                            // swallowed and leaves channelValue empty.
                            if (Utils.getBooleanResource(R.bool.approval_channel_enabled)) {
                                channelValue = "PHONE"
                            }
                        } catch (e: Throwable) {}

                        // The value handleFingerprintApproval stored, if it ran. It can be null.
                        val date = fragment.approvalDate

                        val requestObject = BusinessApprovalDeclineInfoObj(fiId, tinGuid, type, action, typeId, channelValue, date)
                        requestObject.setTransactionID(transactionID)
                        requestObject.stateHandle = stateHandle
                        val dataContainerParam: BusinessApprovalDeclineDataContainer = SessionManager.getDataStore()
                                .businessApprovalDecline
                        // The cached flag comes from the session's approval/decline data
                        // container.
                        requestObject.isOOBCached = dataContainerParam.isOobCached

                        fragment.sendRequestWithLoading(requestObject)
                    } else {
                        // The returned authentication channel decides which request is sent
                        channel = data.getIntExtra(Utils.getStringResource(R.string.mfa_bio_channel), -1)
                        when (channel) {
                            -1 -> {
                                /*
                                 * A VIP token was returned, send the approval/decline call with it
                                 */
                                val totpCode = data.getStringExtra(Utils.getStringResource(R.string.di_vip_token))
                                val fragment = approvalsFragment

                                fragment!!.sendVipTokenDecline(totpCode)
                            }
                            else -> {
                                /*
                                 * Biometric data was returned, send the approval/decline request
                                 * with it
                                 */
                                val consumerKey = data.getStringExtra(Utils.getStringResource(R.string.di_oob_consumerkey))
                                val altCredentials = data.getStringExtra(Utils.getStringResource(R.string.di_oob_altcredentials))

                                val fragment = approvalsFragment

                                // Channel 0 sends ANDROID_FINGERPRINT; any other value except -1
                                // sends EYEPRINT_ID. For example, channel 3 gives EYEPRINT_ID.
                                fragment!!.sendFingerprintDecline(if (channel == 0) "ANDROID_FINGERPRINT" else "EYEPRINT_ID", consumerKey, altCredentials)
                            }
                        }
                    }
                }
            }
            // This result code shows the token-setup-required error. Result codes other than
            // RESULT_OK and 5000 are ignored.
            5000 -> {
                val fragment = approvalsFragment
                fragment!!.showErrorWithMessage(R.string.AlertMessage_TokenSetup_Required, R.string.AlertTitle_TokenSetup_Required)
            }
        }
    }
}
