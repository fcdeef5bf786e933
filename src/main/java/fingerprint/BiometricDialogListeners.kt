package fingerprint

import android.content.DialogInterface
import app.biometric.FingerprintController

/**
 * OK on the "biometric key invalidated" message: the stored biometric login was already removed
 * by the screen, the message only closes.
 */
internal class InvalidKeyDialogListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}

/** OK on the biometric verification error: the user goes on with the password. */
internal class FingerprintErrorDialogListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}

/**
 * OK on "remove the biometric login" (the server no longer accepts the stored credential): the
 * stored biometric credentials and preferences are cleared, so the next login asks for the
 * password and biometrics can be enrolled again.
 */
internal class RemoveFingerprintDialogListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        FingerprintController.clearBiometricPreferences()
        di.dismiss()
    }
}
