package app.biometric

import com.banking.bankinglibrary.fingerprint.FingerPrintState

/**
 * Outcome of a biometric step: the encrypted secret and its IV after enrolment, the decrypted
 * secret after a verification, the state reached, and the platform's message and error code (-1
 * when none).
 */
class FingerprintResult @JvmOverloads constructor(
    @JvmField var encrypted: String? = null,
    @JvmField var decrypted: String? = null,
    @JvmField var iv: String? = null,
    @JvmField var state: FingerPrintState? = null,
    @JvmField var statusMessage: String? = null,
    @JvmField var errorCode: Int = -1
) {
    override fun toString(): String =
        "FingerprintResult(state=$state, statusMessage=$statusMessage, errorCode=$errorCode)"
}
