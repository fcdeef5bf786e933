package contracts

import com.banking.obsarix.flow.transactiondetail.TransactionDetailItem

/**
 * The transaction receipt screen's state as its presenter drives it.
 */
interface TransactionDetailView {
    fun showLoading()
    fun hideLoading()
    fun showServerError()
    fun showTransactionError()
    fun setTransactionDetail(item: TransactionDetailItem)

    /** The transaction could not be loaded (the coordinator's name for [showServerError]). */
    fun showError() {
        showServerError()
    }

    /** The receipt to show (the coordinator's name for [setTransactionDetail]). */
    fun showDetail(item: TransactionDetailItem) {
        setTransactionDetail(item)
    }
}
