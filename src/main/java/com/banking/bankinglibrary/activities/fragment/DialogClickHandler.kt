/*
 * Routes a dialog button press to a screen chosen by the action code given at construction. The
 * target is cast to the type that code expects, so a mismatched pair throws ClassCastException on
 * click. Code 0 cancels fingerprint authentication and dismisses the dialog, codes 1 and 3 report
 * a biometric choice to a listener, and code 2 clears dialog state.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import tracking.AnalyticsTracker
import app.banking.PrefsStore
import app.biometric.FingerprintController
import app.biometric.FingerprintResult
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.utils.Utils

class DialogClickHandler(val target: Any, val action: Int) : DialogInterface.OnClickListener {

    @Override
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                val dc = target as ApprovalsFragment
                val bw = FingerprintController.getInstance()
                FingerprintController.cancelAuthentication()
                // When the stored error code is 7, it is reset to -1 before the error callback, so
                // a second press does not report it again; resultCallback must be set in that
                // case.
                if (dc.fingerprintErrorCode == 7) {
                    dc.fingerprintErrorCode = -1
                    dc.resultCallback!!.onFingerprintError(
                        FingerprintResult(state = FingerPrintState.AUTHENTICATION_ERROR)
                    )
                }
                dialog!!.dismiss()
            }

            1 -> {
                val dc = target as FingerprintLoginFragment
                dc.listener?.reportAuthState(FingerprintResult().apply { state = FingerPrintState.ALTERNATE_CREDENTIALS_DELETE })
            }

            2 -> {
                val dc = target as RDCGetStartedFragment
                dc.clearDialogState()
            }

            3 -> {
                val listener = target as FingerprintController.ResultCallback2
                when {
                    // The analytics event depends on whether face unlock is enabled; either way
                    // the feature is marked known, the prompt preference is stored as 2 and the
                    // listener gets true.
                    BiometricUtils.isFaceIdEnabled(Utils.getApplicationContext()) -> AnalyticsTracker.trackEvent(IfsAppState.TRACK_FACE_UNLOCK_PROMPT_ENABLE)
                    else -> AnalyticsTracker.trackEvent(IfsAppState.TRACK_FINGERPRINT_ID_PROMPT_ENABLE)
                }
                Utils.markFeatureKnown("fingerprint_feature")
                PrefsStore.putInt(2, "FP_LOGIN_PROMPT")
                listener.onResult(true)
            }

            else -> {
                val builder = target as AlertDialog.Builder
                val context = builder.context
            }
        }
    }
}
