package com.priverio.core

import android.annotation.SuppressLint
import android.content.Context
import com.priverio.tokenprovider.TokenProvider

/**
 * Stands in for the core SDK. initialize and start report success to their listener/callback
 * (start first asks the app's token provider for a token) and the state follows them; the other
 * calls are no-ops or return a fixed value.
 */
@SuppressLint()
object SensibillSDK : SensibillCore {

    private var initializer: Initializer? = null
    private var core: SensibillCore? = null
    private var coreState = CoreState.STOPPED

    /**
     * Always reports success, yet the observer is never stored or notified.
     */
    override fun addTransactionDataObserver(transactionDataObserver: TransactionDataObserver) = true

    /**
     * STOPPED until initialize, INITIALIZED after it, STARTED once start has its token.
     */
    override fun getState() = coreState

    override fun initialize(initializer: Initializer) {
        this.initializer = initializer
        coreState = CoreState.INITIALIZED
    }

    fun initialize(initializer: Initializer, listener: SDKInitializeListener) {
        initialize(initializer)
        listener.onInitialized()
    }

    override fun release() {
        coreState = CoreState.STOPPED
    }

    override fun removeTransactionDataObserver(transactionDataObserver: TransactionDataObserver) = true

    /**
     * Asks the initializer's token provider for a token (no earlier token, then the user) and
     * reports the start once it is provided, or the failure.
     */
    override fun start(userIdentifier: String, callBack: SDKStartup) {
        coreState = CoreState.STARTING
        initializer?.tokenProvider?.provideTokenReplacement("", userIdentifier, object : TokenProvider.OnTokenProviderListener {
            override fun onTokenProvided(authString: String) {
                coreState = CoreState.STARTED
                callBack.onSDKStarted()
            }

            override fun onFailed(reason: String) {
                coreState = CoreState.INITIALIZED
                callBack.onSDKFailed(LoginError.INVALID_TOKEN, reason)
            }
        })
    }

    fun restore(context: Context): Boolean {
        return true
    }
}
