/*
 * Turns a fetched crypto transaction into a display item for the presenter's controller. The
 * listener first hides the loading state, then either shows an error or builds and shows the item.
 * Each UI call is skipped when controller.get() returns null. The presenter is lateinit and must
 * be assigned before any callback arrives or showTransactionDetail is called.
 */
package app.transactiondetail

import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.flow.transactiondetail.TransactionDetailItem
import com.banking.obsarix.network.models.response.CryptoTransactionDetailModel
import obsarix.callbacks.CryptoTradeCallbackHandler
import obsarix.callbacks.CryptoTransactionCallback
import detailpresenter.StateHolder

/**
 * Shows the details of a single crypto transaction through the presenter's controller.
 */
class TransactionDetailCoordinator {
    lateinit var presenter: StateHolder

    /**
     * Callback to display details about a transaction
     */
    val listener = object : CryptoTransactionCallback {
        override fun onGetCryptoTransactionFailure(error: ErrorResponse) {
            presenter.controller.get()?.hideLoading()
            presenter.controller.get()?.showError()
        }

        override fun onGetCryptoTransactionSuccess(transactionDetail: CryptoTransactionDetailModel) {
            presenter.controller.get()?.hideLoading()
            // Results arriving through the callback always pass false for shouldShowChecks; only
            // direct callers of showTransactionDetail can ask for checks.
            showTransactionDetail(transactionDetail, false)
        }
    }

    /**
     * Builds a [TransactionDetailItem] from the given [CryptoTransactionDetailModel]
     * and passes it to the controller for display
     *
     * @param singleTransactionDetail the relevant [CryptoTransactionDetailModel]
     */
    fun showTransactionDetail(singleTransactionDetail: CryptoTransactionDetailModel, shouldShowChecks: Boolean) {
        val item = TransactionDetailItem(
            singleTransactionDetail.side,
            singleTransactionDetail.receiptInfo.name,
            singleTransactionDetail.receiptInfo.formattedPhone(),
            singleTransactionDetail.receiptInfo.address,
            singleTransactionDetail.receiptInfo.source,
            singleTransactionDetail.getCreatedDate("America/New_York"),
            singleTransactionDetail.id,
            singleTransactionDetail.quantity,
            singleTransactionDetail.receipt.subtotal,
            singleTransactionDetail.receipt.fee,
            singleTransactionDetail.receipt.feesPercentage ?: 0.0,
            singleTransactionDetail.price,
            singleTransactionDetail.receipt.total,
            shouldShowChecks,
            singleTransactionDetail.transactionReceiptId ?: singleTransactionDetail.id
        )
        // Nothing is shown if the controller is gone by the time the item is built.
        presenter.controller.get()?.showDetail(item)
    }

    lateinit var service: CryptoTradeCallbackHandler
}
