package obsarix.callbacks

import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.response.CryptoTransactionPendingModel

/**
 * Result of asking for a quote (POST crypto-currency-orders).
 */
interface CryptoTradeInitiateCallback {
    fun onPostInitiateCryptoTradeSuccess(transactionPending: CryptoTransactionPendingModel)
    fun onPostInitiateCryptoTradeFailure(error: ErrorResponse)
}
