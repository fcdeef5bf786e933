/*
 * Names the two results of executing an order: the executed transaction's details, or the error
 * response.
 */
package obsarix.callbacks

import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.response.CryptoTransactionDetailModel

/**
 * Result of executing a quoted order (POST crypto-currency-orders/{id}/execute).
 */
interface CryptoTradeConfirmCallback {
    /**
     * Gets a non-null detail model of the executed trade.
     */
    fun onPostConfirmCryptoTradeSuccess(transactionDetailModel: CryptoTransactionDetailModel)
    fun onPostConfirmCryptoTradeFailure(error: ErrorResponse)
}
