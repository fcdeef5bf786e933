/*
 * Handles a second dialog button by action code: 0 reports a server error to the login listener, 1
 * clears dialog state and sends a result to the host, 2 starts a confirmed transfer, 3 records the
 * biometric prompt choice, and any other code finishes the target activity. The target must be the
 * type its code expects.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.DialogInterface
import tracking.AnalyticsTracker
import app.banking.PrefsStore
import app.biometric.FingerprintController
import app.biometric.FingerprintResult
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.utils.Utils
import java.util.Calendar

class SecondaryDialogClickHandler(val target: Any, val action: Int) : DialogInterface.OnClickListener {

    @Override
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                val dc = target as FingerprintLoginFragment
                dc.listener?.reportAuthState(FingerprintResult().apply { state = FingerPrintState.SERVER_ERROR })
            }

            1 -> {
                val dc = target as RDCGetStartedFragment
                dc.clearDialogState()
                dc.sendResultToHost(115)
            }

            2 -> {
                val tf = target as TransferAmountFragment
                TransferAmountFragment.startConfirmedTransfer(tf)
            }

            3 -> {
                val listener = target as FingerprintController.ResultCallback2
                when {
                    // The analytics event depends on whether face unlock is enabled. The prompt
                    // preference is then stored as 1 with the current time in milliseconds, the
                    // feature is marked known, and the listener gets false, unlike code 3 of
                    // DialogClickHandler, which stores 2 and passes true.
                    BiometricUtils.isFaceIdEnabled(Utils.getApplicationContext()) -> AnalyticsTracker.trackEvent(IfsAppState.TRACK_FACE_UNLOCK_PROMPT_LEARNMORE)
                    else -> AnalyticsTracker.trackEvent(IfsAppState.TRACK_FINGERPRINT_ID_PROMPT_LEARNMORE)
                }
                FingerprintController.getInstance()
                PrefsStore.putInt(1, "FP_LOGIN_PROMPT")
                PrefsStore.putLong(Calendar.getInstance().timeInMillis, "FP_LOGIN_PROMPT_DATE")
                Utils.markFeatureKnown("fingerprint_feature")
                listener.onResult(false)
            }

            else -> {
                (target as android.app.Activity).finish()
            }
        }
    }
}
