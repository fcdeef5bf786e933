package com.priverio.core

import android.annotation.SuppressLint
import android.content.Context

/**
 * Stands in for the core SDK. Every call is a no-op or returns a fixed value, and no state is ever
 * stored.
 */
@SuppressLint()
object SensibillSDK : SensibillCore {

    private var initializer: Initializer? = null
    private var core: SensibillCore? = null

    /**
     * Always reports success, yet the observer is never stored or notified.
     */
    override fun addTransactionDataObserver(transactionDataObserver: TransactionDataObserver) = true

    /**
     * Always STOPPED, whatever start or initialize was given.
     */
    override fun getState() = CoreState.STOPPED

    override fun initialize(initializer: Initializer) {}

    fun initialize(initializer: Initializer, listener: SDKInitializeListener) {

    }

    override fun release() {}

    override fun removeTransactionDataObserver(transactionDataObserver: TransactionDataObserver) = true

    /**
     * The callback is never invoked, so callers waiting on it will not resume.
     */
    override fun start(userIdentifier: String, callBack: SDKStartup) {

    }

    fun restore(context: Context): Boolean {
        return true
    }
}
