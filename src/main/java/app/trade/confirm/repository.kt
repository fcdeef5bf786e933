/*
 * Receives the results of starting and confirming a crypto trade and passes them to the
 * presenter's confirm controller, which is read through get() and may be null, in which case
 * nothing is shown. A successful start stores the pending transaction and its id, shows it, then
 * checks its receipt total against the checking balance from the initial request. A failure of
 * either step only hides loading.
 */
package app.trade.confirm

import tradepresenter.TradeCallbackHolder
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.request.InitiateCryptoTradeRequestBody
import com.banking.obsarix.network.models.response.CryptoTransactionDetailModel
import com.banking.obsarix.network.models.response.CryptoTransactionPendingModel
import com.banking.obsarix.network.models.response.InitialTransactionRequested
import obsarix.callbacks.CryptoTradeCallbackHandler
import obsarix.callbacks.CryptoTradeConfirmCallback
import obsarix.callbacks.CryptoTradeInitiateCallback

class repository : CryptoTradeConfirmCallback, CryptoTradeInitiateCallback {

    /**
     * Must be assigned before any callback arrives, or the lateinit access throws.
     */
    lateinit var presenter: TradeCallbackHolder

    /**
     * Must be assigned before a start succeeds, because its checkingAccountBalance is read there.
     */
    lateinit var initialTransactionRequested: InitialTransactionRequested
    var initiateRequestBody: InitiateCryptoTradeRequestBody? = null
    var pendingTransactionId: String? = null
    var pendingTransaction: CryptoTransactionPendingModel? = null

    var tradeRepository: CryptoTradeCallbackHandler? = null

    override fun onPostInitiateCryptoTradeSuccess(transactionPending: CryptoTransactionPendingModel) {
        pendingTransaction = transactionPending
        pendingTransactionId = transactionPending.id
        presenter.confirmController.get()?.showTransactionPending(transactionPending)
        presenter.hideLoading()

        // With a total of 150.0 and a balance of 100.0, the error shows after the pending view; if
        // the two are equal, no error shows.
        val total: Double = transactionPending.receipt.total

        // The trade total is more than the checking account can cover.
        if (total > initialTransactionRequested.checkingAccountBalance) {
            // Only dismisses; the loading state is left as is on this path.
            presenter.confirmController.get()?.showBalanceExceededError()
        }
    }

    override fun onPostInitiateCryptoTradeFailure(error: ErrorResponse) {
        presenter.hideLoading()
    }

    /**
     * Unlike the other three callbacks, this one does not call hideLoading.
     */
    override fun onPostConfirmCryptoTradeSuccess(transactionDetailModel: CryptoTransactionDetailModel) {
        presenter.confirmController.get()?.showTransactionConfirmed(transactionDetailModel)
    }

    override fun onPostConfirmCryptoTradeFailure(error: ErrorResponse) {
        presenter.hideLoading()
    }
}
