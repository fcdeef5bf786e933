package obsarix.callbacks

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.commands.GetCryptoHistoricalDataCommand
import com.banking.obsarix.network.commands.GetCryptoTransactionCommand
import com.banking.obsarix.network.commands.GetSelbeTorCommand
import com.banking.obsarix.network.commands.PostConfirmCryptoTradeCommand
import com.banking.obsarix.network.commands.PostInitiateCryptoTradeCommand
import com.banking.obsarix.network.models.response.CryptoTransactionDetailModel
import com.banking.obsarix.network.models.response.CryptoTransactionPendingModel
import com.banking.obsarix.network.models.response.SelbeTorResponseModel
import com.banking.obsarix.network.models.response.trading.CryptoHistoricalDataResponseModel
import logging.AppLogger

/**
 * Handlers for transactions are one-shot and are cleared after use; trade, confirm and historical
 * listeners persist across calls.
 */
class CryptoTradeCallbackHandler(context: Context) : SupportTextResolver(context),
    GetSelbeTorCommand.Listener,
    GetCryptoTransactionCommand.Listener,
    PostInitiateCryptoTradeCommand.PostInitiateCryptoTradeCommandListener,
    PostConfirmCryptoTradeCommand.PostConfirmCryptoTradeCommandListener,
    GetCryptoHistoricalDataCommand.GetCryptoHistoricalDataCommandListener {

    // Listener for fetching transactions
    var transactionsListener: TransactionsListener? = null

    // Listener for fetching a single transaction
    var transactionListener: CryptoTransactionCallback? = null

    // Listener for initiating a crypto trade
    var initiateListener: CryptoTradeInitiateCallback? = null

    // Listener for confirming a crypto trade
    var confirmListener: CryptoTradeConfirmCallback? = null

    // Listener for fetching historical data
    var historicalListener: CryptoHistoricalCallback? = null

    // --- Historical Data ---
    /**
     * Callback triggered when historical data retrieval fails.
     */
    override fun onGetCryptoHistoricalDataCommandFailure(response: ErrorResponse) {
        // Not cleared, so the same historical listener receives every later response.
        historicalListener?.onFailure(response)
    }

    /**
     * Callback triggered when historical data is successfully retrieved.
     */
    override fun onGetCryptoHistoricalDataCommandSuccess(model: CryptoHistoricalDataResponseModel?) {
        // Passes a null model straight through; the listener must handle null itself.
        historicalListener?.onSuccess(model)
    }

    // --- Transaction Retrieval ---

    /**
     * Callback triggered when retrieving a transaction fails.
     */
    override fun onGetCryptoTransactionFailure(errorResponse: ErrorResponse) {
        // Cleared after notifying, so a late duplicate response reaches no one.
        transactionListener?.onGetCryptoTransactionFailure(errorResponse)
        transactionListener = null
    }

    /**
     * Callback triggered when a transaction is successfully retrieved.
     */
    override fun onGetCryptoTransactionSuccess(model: CryptoTransactionDetailModel?) {
        // A null body on success is turned into a failure with emptyResponse.
        if (model != null) {
            transactionListener?.onGetCryptoTransactionSuccess(model)
            transactionListener = null
        } else {
            // Fallback to empty response on failure
            transactionListener?.onGetCryptoTransactionFailure(emptyResponse)
            transactionListener = null
        }
    }

    /**
     * Callback triggered when retrieving transactions fails.
     */
    override fun onGetSelbeTorFailure(errorResponse: ErrorResponse) {
        // Logs only the localized message before notifying, then drops the listener.
        AppLogger.writer.error("Crypto transactions request failed: %s", errorResponse.localizedMessage)
        transactionsListener?.onGetSelbeTorFailure(errorResponse)
        transactionsListener = null
    }

    /**
     * Callback triggered when transactions are successfully retrieved.
     */
    override fun onGetSelbeTorSuccess(model: SelbeTorResponseModel?) {
        // Null model maps to failure; the listener is cleared in both branches.
        if (model != null) {
            transactionsListener?.onGetSelbeTorSuccess(model)
            transactionsListener = null
        } else {
            // Fallback to empty response on failure
            transactionsListener?.onGetSelbeTorFailure(emptyResponse)
            transactionsListener = null
        }
    }

    // --- Trade Confirmation ---

    /**
     * Callback triggered when confirming a crypto trade fails.
     */
    override fun onPostConfirmCryptoTradeFailure(response: ErrorResponse) {
        // The confirm listener stays set, so repeated confirmations keep reaching it.
        confirmListener?.onPostConfirmCryptoTradeFailure(response)
    }

    /**
     * Callback triggered when a crypto trade confirmation is successful.
     */
    override fun onPostConfirmCryptoTradeSuccess(model: CryptoTransactionDetailModel?) {
        // A successful call without a body is reported as a failure with emptyResponse.
        if (model != null) {
            confirmListener?.onPostConfirmCryptoTradeSuccess(model)
        } else {
            // Fallback to empty response on failure
            confirmListener?.onPostConfirmCryptoTradeFailure(emptyResponse)
        }
    }

    // --- Trade Initiation ---

    /**
     * Callback triggered when initiating a crypto trade fails.
     */
    override fun onPostInitiateCryptoTradeFailure(response: ErrorResponse) {
        // The initiate listener is kept after failure as well as success.
        initiateListener?.onPostInitiateCryptoTradeFailure(response)
    }

    /**
     * Callback triggered when the crypto trade initiation is successful.
     */
    override fun onPostInitiateCryptoTradeSuccess(model: CryptoTransactionPendingModel?) {
        // Null model is reported as a failure so the caller always gets exactly one of the two
        // callbacks.
        if (model != null) {
            initiateListener?.onPostInitiateCryptoTradeSuccess(model)
        } else {
            // Fallback to empty response on failure
            initiateListener?.onPostInitiateCryptoTradeFailure(emptyResponse)
        }
    }
}
