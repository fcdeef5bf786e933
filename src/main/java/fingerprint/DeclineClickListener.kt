/*
 * Handles a decline of the biometric login prompt. It records a face or fingerprint decline event
 * depending on whether face unlock is enabled, stores 1 under "FP_LOGIN_PROMPT" and the current
 * time in milliseconds under "FP_LOGIN_PROMPT_DATE", and then dismisses the dialog.
 */
package fingerprint

import android.content.DialogInterface
import app.banking.PrefsStore
import app.biometric.FingerprintController
import tracking.AnalyticsTracker
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.utils.Utils
import java.util.Calendar

internal class DeclineClickListener : DialogInterface.OnClickListener {
    override fun onClick(
        di: DialogInterface,
        i: Int
    ) {

        if (BiometricUtils.isFaceIdEnabled(Utils.getApplicationContext())) {
            AnalyticsTracker.trackEvent(IfsAppEvent.FACE_UNLOCK_PROMPT_DECLINE)

        } else {
            AnalyticsTracker.trackEvent(IfsAppEvent.FINGER_PRINT_PROMPT_DECLINE)
        }


        // Record the declined prompt
        val controller = FingerprintController.getInstance()
        PrefsStore.putInt(1, "FP_LOGIN_PROMPT")

        // Set the date
        PrefsStore.putLong(Calendar.getInstance().timeInMillis, "FP_LOGIN_PROMPT_DATE")

        // Dismiss the dialog
        di.dismiss()
    }
}
