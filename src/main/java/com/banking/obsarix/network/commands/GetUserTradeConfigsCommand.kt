/*
 * Fetches the trade-type crypto currency configuration for one account and gives the listener only
 * the userTradeConfigs part of the response. The query goes out in onExecute with the account id,
 * and the result comes back to this command. On success it narrows the model to that one field,
 * and on failure it passes the error through unchanged.
 */
package com.banking.obsarix.network.commands

import android.content.Context

import com.banking.core.commands.WeakListenerCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.response.ObsarixResponseModel
import com.banking.obsarix.network.models.response.UserTradeConfigsModel
import com.banking.obsarix.network.net.ObsarixAPICommand

internal class GetUserTradeConfigsCommand(
    val context: Context,
    val userTradeConfigsCommandListener: GetUserTradeConfigsCommandListener,
    val accountId: String,
) : ObsarixAPICommand<ObsarixResponseModel>(userTradeConfigsCommandListener, context) {
    override fun onExecute() {
        api.getCryptoCurrencyConfiguration(ConfigType.TRADE.value, accountId).enqueue(this)
    }

    override fun onSuccess(model: ObsarixResponseModel?) {
        // A null response body or a body without userTradeConfigs reaches the listener as null.
        userTradeConfigsCommandListener.onGetUserTradeConfigsCommandSuccess(model?.userTradeConfigs)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        userTradeConfigsCommandListener.onGetUserTradeConfigsCommandFailure(errorResponse)
    }

    interface GetUserTradeConfigsCommandListener : WeakListenerCommand.CommandListener {

        fun onGetUserTradeConfigsCommandFailure(errorResponse: ErrorResponse)

        fun onGetUserTradeConfigsCommandSuccess(model: UserTradeConfigsModel?)
    }
}
