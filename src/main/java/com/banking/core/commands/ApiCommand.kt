package com.banking.core.commands

import android.content.Context
import dagger.hilt.android.EntryPointAccessors
import obsarix.contracts.AccountProvider
import app.network.EpoxyApi
import retrofit2.Call
import retrofit2.Callback

/**
 * A custom abstract class that implements call to commonly used API.
 */
abstract class ApiCommand<T>(listener: WeakListenerCommand.CommandListener, context: Context) :
    BaseNetworkCommand<T>(listener, context) {

    /**
     * The API service used to make calls.
     */
    val api: EpoxyApi = EntryPointAccessors.fromApplication(context, AccountProvider::class.java).getAccount()

    /**
     * Enqueues a call of any response type with this command as its callback, so commands typed
     * ApiCommand<Any?> get the body in onSuccess and cast it there.
     */
    @Suppress("UNCHECKED_CAST")
    fun <R> Call<R>.enqueue(callback: Callback<T>) = (this as Call<T>).enqueue(callback)
}
