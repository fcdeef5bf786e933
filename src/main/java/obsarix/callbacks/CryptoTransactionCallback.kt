package obsarix.callbacks

import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.response.CryptoTransactionDetailModel

/**
 * Result of loading one crypto transaction (the receipt).
 */
interface CryptoTransactionCallback {
    fun onGetCryptoTransactionSuccess(transactionDetail: CryptoTransactionDetailModel)
    fun onGetCryptoTransactionFailure(error: ErrorResponse)
}
