package com.banking.core.commands

import android.content.Context
import androidx.activity.o_2
import obsarix.contracts.AccountProvider
import app.network.EpoxyApi

/**
 * A custom abstract class that implements call to commonly used API.
 */
abstract class ApiCommand<T>(listener: WeakListenerCommand.CommandListener, context: Context) :
    BaseNetworkCommand<T>(listener, context) {

    /**
     * The API service used to make calls.
     */
    val api: EpoxyApi = o_2.q(context, AccountProvider::class.java).account
}
