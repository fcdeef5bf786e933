package interactors

import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.request.InitiateCryptoTradeRequestBody
import com.banking.obsarix.network.models.response.CryptoTransactionDetailModel
import com.banking.obsarix.network.models.response.CryptoTransactionPendingModel
import com.banking.obsarix.network.models.response.CryptoTransactionSide
import com.banking.obsarix.network.models.response.InitialTransactionRequested
import obsarix.callbacks.CryptoTradeCallbackHandler
import obsarix.callbacks.CryptoTradeConfirmCallback
import obsarix.callbacks.CryptoTradeInitiateCallback
import tradepresenter.TradeCallbackHolder

/**
 * Trade review interactor: holds the requested trade, the quote request and the quote (pending
 * trade) it got back, and passes the answers of the initiate (quote) and confirm requests on to
 * the review's state manager through [callbackHolder].
 */
class CryptoTradeConfirmInteractor : CryptoTradeInitiateCallback, CryptoTradeConfirmCallback {

    lateinit var callbackHolder: TradeCallbackHolder

    lateinit var repository: CryptoTradeCallbackHandler

    lateinit var transactionRequested: InitialTransactionRequested

    /** The last quote request; the confirmation reuses its user, account and side. */
    lateinit var initiateCryptoTrade: InitiateCryptoTradeRequestBody

    /** The last quote. */
    lateinit var pendingTransaction: CryptoTransactionPendingModel

    /** Id of the last quote, which the confirmation refers to. */
    var quoteId: String = ""

    override fun onPostInitiateCryptoTradeSuccess(transactionPending: CryptoTransactionPendingModel) {
        pendingTransaction = transactionPending
        quoteId = transactionPending.id
        val stateManager = callbackHolder.confirmController.get()
        stateManager?.hideLoading()
        stateManager?.showTransactionPending(transactionPending)
        // A purchase whose total is more than the checking account holds is refused.
        if (transactionRequested.transactionSide == CryptoTransactionSide.BUY &&
            transactionPending.receipt.total > transactionRequested.checkingAccountBalance
        ) {
            stateManager?.showBalanceExceededError()
        }
    }

    override fun onPostInitiateCryptoTradeFailure(error: ErrorResponse) {
        callbackHolder.hideLoading()
        callbackHolder.confirmController.get()?.showServerError()
    }

    override fun onPostConfirmCryptoTradeSuccess(transactionDetailModel: CryptoTransactionDetailModel) {
        callbackHolder.hideLoading()
        callbackHolder.confirmController.get()?.showTransactionConfirmed(transactionDetailModel)
    }

    override fun onPostConfirmCryptoTradeFailure(error: ErrorResponse) {
        callbackHolder.hideLoading()
        callbackHolder.confirmController.get()?.showServerError()
    }
}
