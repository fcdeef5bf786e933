/*
 * Turns each BiometricPrompt outcome into a FingerprintResult and hands it to the
 * FingerprintController reached through the owner, which is cast to FingerprintHelper and whose
 * callback is cast to FingerprintController. Errors and rejected attempts send a result with no
 * data. On success the cipher unlocked by the prompt is stored on the helper and the helper's
 * cancellation signal is cancelled and cleared. Then helper.mode picks the work: encrypt mode
 * encrypts the session string and reports ciphertext and IV, decrypt mode decrypts the stored
 * "fp_en" value and reports the plaintext. An exception inside that cipher step becomes
 * SYSTEM_ERROR.
 */
package fingerprint

import android.util.Base64
import androidx.biometric.BiometricPrompt
import app.banking.PrefsStore
import app.biometric.FingerprintController
import app.biometric.FingerprintHelper
import app.biometric.FingerprintResult
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import logging.AppLogger

class BiometricCallback(private val owner: FingerprintListener) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errCode: Int, errString: CharSequence) {
        // The prompt's error code and message go into the result unchanged; the three data fields
        // stay null.
        AppLogger.d("errCode is $errCode and errString is: $errString")
        // Send the result to the controller
        val state: FingerprintResult = FingerprintResult(null, null, null, FingerPrintState.AUTHENTICATION_ERROR, errString.toString(), errCode)
        ((owner as FingerprintHelper).callback as FingerprintController).updateState(state)
    }

    override fun onAuthenticationFailed() {
        AppLogger.d("User biometric rejected")
        // A rejected biometric carries no message, and -1 stands in the error-code slot as it does
        // on the success paths.
        val state: FingerprintResult = FingerprintResult(null, null, null, FingerPrintState.AUTHENTICATION_FAILED, null, -1)
        ((owner as FingerprintHelper).callback as FingerprintController).updateState(state)
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        AppLogger.d("Authentication was successful")

        // The helper supplies the mode, the session text, the cipher and the callback used for the
        // rest of this method.
        val helper = owner as FingerprintHelper

        // register the cipher with the helper
        helper.cipher = result.cryptoObject!!.cipher


        // Cancel the signal
        helper.cancellationSignal?.run {
            // This is skipped when no signal was set; once cancelled, the signal is dropped so the
            // helper no longer holds it.
            cancel()
            helper.cancellationSignal = null
        }

        try {

            // If the mode is neither ENCRYPT_MODE nor DECRYPT_MODE, no state is sent at all.
            if (helper.mode == Cipher.ENCRYPT_MODE) {

                // Encrypt the data and store it in the result
                val bytes = helper.cipher.doFinal(helper.session!!.toByteArray())
                // The IV is read from the cipher's parameters after doFinal, because decryption
                // later needs it together with the ciphertext.
                val iv = helper.cipher.parameters.getParameterSpec(IvParameterSpec::class.java)
                    .iv
                // Ciphertext and IV are both Base64-encoded with DEFAULT, the same flag the
                // decrypt branch uses to decode "fp_en".
                val encoded = Base64.encodeToString(bytes, Base64.DEFAULT)
                val vector = Base64.encodeToString(iv, Base64.DEFAULT)

                // Update the result
                val state: FingerprintResult = FingerprintResult(encoded, null, vector, FingerPrintState.AUTHENTICATION_PARTIAL_SUCCESS, null, -1)
                (helper.callback as FingerprintController).updateState(state)

            } else if (helper.mode == Cipher.DECRYPT_MODE) {

                // Decrypt the data and put the new state
                val decoded = Base64.decode(PrefsStore.getString("fp_en")!!, Base64.DEFAULT)
                // A missing "fp_en" value throws at the !! on the line above, before the try can
                // catch it; a bad padding or key error from doFinal lands in the catch below.
                val bytes = helper.cipher.doFinal(decoded)

                // Update the result
                val state: FingerprintResult = FingerprintResult(null, String(bytes), null, FingerPrintState.VERIFICATION_SUCCESS, null, -1)
                (helper.callback as FingerprintController).updateState(state)

            }

        } catch (ex: java.lang.Exception) {

            // Build the result
            val state: FingerprintResult = FingerprintResult(null, null, null, FingerPrintState.SYSTEM_ERROR, null, -1)
            (helper.callback as FingerprintController).updateState(state)
        }
    }
}
