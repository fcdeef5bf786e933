/*
 * Confirms a quoted crypto trade by posting a request body together with a quote id, then reports
 * the transaction detail or the error to a listener. The command holds both inputs from
 * construction and sends them in onExecute. It forwards the asynchronous result unchanged to the
 * listener method for success or failure.
 */
package com.banking.obsarix.network.commands

import android.content.Context

import com.banking.core.commands.WeakListenerCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.request.ConfirmCryptoTradeRequestBody
import com.banking.obsarix.network.models.response.CryptoTransactionDetailModel
import com.banking.obsarix.network.net.ObsarixAPICommand

class PostConfirmCryptoTradeCommand(
    val context: Context,
    val confirmCryptoTradeCommandListener: PostConfirmCryptoTradeCommandListener,
    val requestBody: ConfirmCryptoTradeRequestBody,
    val quoteId: String,
) : ObsarixAPICommand<CryptoTransactionDetailModel>(confirmCryptoTradeCommandListener, context) {
    override fun onExecute() {
        api.postConfirmCryptoTrade(quoteId, requestBody).enqueue(this)
    }

    override fun onSuccess(model: CryptoTransactionDetailModel?) {
        // The model may be null and reaches the listener without any check.
        confirmCryptoTradeCommandListener.onPostConfirmCryptoTradeSuccess(model)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        confirmCryptoTradeCommandListener.onPostConfirmCryptoTradeFailure(errorResponse)
    }

    interface PostConfirmCryptoTradeCommandListener : WeakListenerCommand.CommandListener {

        fun onPostConfirmCryptoTradeFailure(errorResponse: ErrorResponse)

        fun onPostConfirmCryptoTradeSuccess(model: CryptoTransactionDetailModel?)
    }
}
