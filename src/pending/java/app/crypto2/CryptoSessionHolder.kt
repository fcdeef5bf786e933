package app.crypto2

import accountview.CryptoAccountView
import bytes.ByteArrays
import cryptoaccount.CryptoUserAccountResponse
import drbg.DrbgConfig
import drbg.RandomSourceAdapter
import drbg.RandomSourceProvider
import java.lang.ref.WeakReference
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import org.bouncycastle.crypto.prng.SP800SecureRandom
import seeding.SeedSource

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
        val backupRandomGenerator = RandomSourceProvider(primaryUniqueRandomBytesUnifiedCryptoSdk)
        val personalization = ByteArrays.copy(cryptoUnifiedSdkEphemeralPrivateKey)
        val entropySource = SeedSource()
        holder = SP800SecureRandom(
            primaryUniqueRandomBytesUnifiedCryptoSdk,
            RandomSourceAdapter(backupRandomGenerator),
            DrbgConfig(entropySource, entropyBytes, personalization)
        )
    }

    fun deliverResponse(cryptoUserAccountResponse: CryptoUserAccountResponse) {
        val controller = holder as WeakReference<*>?
            ?: throw UninitializedPropertyAccessException("lateinit property controller has not been initialized")
        (controller.get() as CryptoAccountView?)?.showAccount(cryptoUserAccountResponse)
    }

    fun randomBytes(length: Int): ByteArray {
        val buffer = ByteArray(length)
        (holder as SP800SecureRandom).nextBytes(buffer)
        return buffer
    }

    fun notifyDone() {
        val controller = holder as WeakReference<*>?
            ?: throw UninitializedPropertyAccessException("lateinit property controller has not been initialized")
        (controller.get() as CryptoAccountView?)?.onDone()
    }
}
