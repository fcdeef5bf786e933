package com.banking.obsarix.network.commands

import android.content.Context
import com.banking.core.commands.WeakListenerCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.response.CryptoTransactionDetailModel
import com.banking.obsarix.network.net.ObsarixAPICommand

/**
 * **Command to get a users crypto transaction details**
 *
 *     @param context [Context]  The context of the command class
 *     @param listener [Listener] The listener interface for this class
 *     @param transactionId [String] The transaction id
 *
 */
class GetCryptoTransactionCommand(val context: Context,
                                  val listener: Listener,
                                  val transactionId: String) :
    ObsarixAPICommand<CryptoTransactionDetailModel>(listener, context) {
    // MARK: - Listener
    interface Listener : WeakListenerCommand.CommandListener {
        fun onGetCryptoTransactionSuccess(model: CryptoTransactionDetailModel?)
        fun onGetCryptoTransactionFailure(errorResponse: ErrorResponse)
    }
    // MARK: - Command
    override fun onExecute() {
        // The transaction id is passed through as given, with no check for blank values.
        api.getCryptoTransactionDetail(transactionId).enqueue(this)
    }

    /**
     * The model can be null even on success, so the listener must handle null.
     */
    override fun onSuccess(model: CryptoTransactionDetailModel?) {
        listener.onGetCryptoTransactionSuccess(model)
    }

    /**
     * Failures always pass a non-null error, although the listener accepts a nullable one.
     */
    override fun onFailure(errorResponse: ErrorResponse) {
        listener.onGetCryptoTransactionFailure(errorResponse)
    }
}
