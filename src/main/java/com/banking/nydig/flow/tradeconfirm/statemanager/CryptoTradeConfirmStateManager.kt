/*
 * Keeps the trade-confirmation state in a ViewModel, so it survives configuration changes. Each
 * listener callback only posts values to LiveData fields, which observers read. Because postValue
 * is used, callbacks may come from any thread, and observers see each change later on the main
 * thread.
 */
package com.banking.nydig.flow.tradeconfirm.statemanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.obsarix.network.models.response.CryptoTransactionDetailModel
import com.banking.obsarix.network.models.response.CryptoTransactionPendingModel
import contract.CryptoTradeConfirmStateListener
import app.trade.confirm.repository
import interactors.CryptoTradeConfirmInteractor

class CryptoTradeConfirmStateManager : ViewModel(), CryptoTradeConfirmStateListener {
    /**
     * Flags start false and models start null, so an observer that attaches before any callback
     * sees an idle, empty state.
     */
    val currentLoadingState: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    val currentDataLoadedState: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    val currentServerErrorState: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    val currentBalanceExceededErrorState: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    val currentTransactionPendingModel: MutableLiveData<CryptoTransactionPendingModel?> by lazy {
        MutableLiveData(null)
    }
    val currentTransactionConfirmedModel: MutableLiveData<CryptoTransactionDetailModel?> by lazy {
        MutableLiveData(null)
    }

    /**
     * postValue merges updates: if showLoading and hideLoading both run before the main thread
     * dispatches, observers see only false.
     */
    override fun showLoading() {
        currentLoadingState.postValue(true)
    }

    override fun hideLoading() {
        currentLoadingState.postValue(false)
    }

    override fun showTransactionPending(transactionPending: CryptoTransactionPendingModel) {
        // A pending result also clears the balance-exceeded flag, so an earlier balance error does
        // not stay raised.
        currentTransactionPendingModel.postValue(transactionPending)
        currentBalanceExceededErrorState.postValue(false)
    }

    override fun showTransactionConfirmed(transaction: CryptoTransactionDetailModel) {
        currentTransactionConfirmedModel.postValue(transaction)
    }

    override fun showServerError() {
        currentServerErrorState.postValue(true)
    }

    override fun showBalanceExceededError() {
        currentBalanceExceededErrorState.postValue(true)
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var repository: repository

    /** Built once by the controller and reused after a recreation. */
    var interactor: CryptoTradeConfirmInteractor? = null
}
