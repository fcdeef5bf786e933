package contract

import com.banking.obsarix.network.models.response.CryptoTransactionDetailModel
import com.banking.obsarix.network.models.response.CryptoTransactionPendingModel

/**
 * The trade review's state as its presenter drives it: loading, the quote (pending trade), the
 * placed trade, and the errors.
 */
interface CryptoTradeConfirmStateListener {
    fun showLoading()
    fun hideLoading()
    fun showTransactionPending(transactionPending: CryptoTransactionPendingModel)
    fun showTransactionConfirmed(transaction: CryptoTransactionDetailModel)
    fun showServerError()
    fun showBalanceExceededError()
}
