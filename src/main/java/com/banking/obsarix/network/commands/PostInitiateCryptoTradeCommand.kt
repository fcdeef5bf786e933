/*
 * Starts a crypto trade by posting a request body and reports a pending transaction model or an
 * error to a listener. Unlike the confirm command, it takes no quote id. The result arrives
 * asynchronously at this command, which forwards success or failure unchanged to the matching
 * listener method.
 */
package com.banking.obsarix.network.commands

import android.content.Context

import com.banking.core.commands.WeakListenerCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.request.InitiateCryptoTradeRequestBody
import com.banking.obsarix.network.models.response.CryptoTransactionPendingModel
import com.banking.obsarix.network.net.ObsarixAPICommand

class PostInitiateCryptoTradeCommand(
    val context: Context,
    val initiateCryptoTradeCommandListener: PostInitiateCryptoTradeCommandListener,
    val requestBody: InitiateCryptoTradeRequestBody,
) : ObsarixAPICommand<CryptoTransactionPendingModel>(initiateCryptoTradeCommandListener, context) {
    override fun onExecute() {
        api.postInitiateCryptoTrade(requestBody).enqueue(this)
    }

    /**
     * A null model is passed through as is, so listeners must handle a success that has no body.
     */
    override fun onSuccess(model: CryptoTransactionPendingModel?) {
        initiateCryptoTradeCommandListener.onPostInitiateCryptoTradeSuccess(model)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        initiateCryptoTradeCommandListener.onPostInitiateCryptoTradeFailure(errorResponse)
    }

    interface PostInitiateCryptoTradeCommandListener : WeakListenerCommand.CommandListener {

        fun onPostInitiateCryptoTradeFailure(errorResponse: ErrorResponse)

        fun onPostInitiateCryptoTradeSuccess(model: CryptoTransactionPendingModel?)
    }
}
