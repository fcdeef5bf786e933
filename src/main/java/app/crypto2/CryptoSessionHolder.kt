package app.crypto2

import cryptobalance.CryptoAccountView
import com.banking.obsarix.network.models.response.trading.CryptoUserAccountResponseModel
import java.lang.ref.WeakReference
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.prng.SP800SecureRandom
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder
import org.bouncycastle.util.Arrays

class CryptoSessionHolder {

    // Holds a map, an SP800SecureRandom or a weak reference to the controller,
    // depending on the constructor and on what was assigned later.
    var holder: Any? = null

    // Leaves holder unset.
    @Suppress("UNUSED_PARAMETER")
    constructor(marker: Int)

    constructor() {
        holder = ConcurrentHashMap<String, Any>()
    }

    constructor(
        primaryUniqueRandomBytesUnifiedCryptoSdk: SecureRandom,
        cryptoUnifiedSdkEphemeralPrivateKey: ByteArray
    ) {
        val entropyBytes = ByteArray(32)
        primaryUniqueRandomBytesUnifiedCryptoSdk.nextBytes(entropyBytes)
        val personalization = Arrays.clone(cryptoUnifiedSdkEphemeralPrivateKey)
        // A SHA-256 hash DRBG seeded from the given source, the entropy bytes as its nonce.
        holder = SP800SecureRandomBuilder(primaryUniqueRandomBytesUnifiedCryptoSdk, false)
            .setPersonalizationString(personalization)
            .buildHash(SHA256Digest(), entropyBytes, false)
    }

    /** The balance state manager results go to (held weakly, in [holder]). */
    @Suppress("UNCHECKED_CAST")
    var stateManagerReference: WeakReference<out CryptoAccountView>?
        get() = holder as WeakReference<out CryptoAccountView>?
        set(value) {
            holder = value
        }

    fun deliverResponse(cryptoUserAccountResponse: CryptoUserAccountResponseModel) {
        val controller = holder as WeakReference<*>?
            ?: throw UninitializedPropertyAccessException("lateinit property controller has not been initialized")
        (controller.get() as CryptoAccountView?)?.onCryptoUserAccountResponse(cryptoUserAccountResponse)
    }

    fun randomBytes(length: Int): ByteArray {
        val buffer = ByteArray(length)
        (holder as SP800SecureRandom).nextBytes(buffer)
        return buffer
    }

    fun notifyDone() {
        val controller = holder as WeakReference<*>?
            ?: throw UninitializedPropertyAccessException("lateinit property controller has not been initialized")
        (controller.get() as CryptoAccountView?)?.hideLoading()
    }
}
