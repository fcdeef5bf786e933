/*
 * Holds the transaction detail screen's state across configuration changes. Each view call posts
 * into one of four LiveData fields that the controller observes, and the coordinator is stored
 * here so it outlives the activity.
 */
package com.banking.obsarix.flow.transactiondetail.statemanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.obsarix.flow.transactiondetail.TransactionDetailItem
import contracts.TransactionDetailView
import app.transactiondetail.TransactionDetailCoordinator

class CryptoTransactionDetailStateManager : ViewModel(), TransactionDetailView {

    /**
     * postValue allows calls from a background thread. Values reach observers on the main thread,
     * and if several are posted before delivery, only the last is seen.
     */
    override fun showLoading() {
        currentLoadingState.postValue(true)
    }

    override fun hideLoading() {
        currentLoadingState.postValue(false)
    }

    override fun showServerError() {
        currentServerErrorState.postValue(true)
    }

    override fun showTransactionError() {
        currentTransactionErrorState.postValue(true)
    }

    override fun setTransactionDetail(item: TransactionDetailItem) {
        currentTransactionDetailState.postValue(item)
    }

    var interactor: TransactionDetailCoordinator? = null

    val currentLoadingState: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }
    val currentServerErrorState: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }
    val currentTransactionErrorState: MutableLiveData<Boolean?> by lazy {
        MutableLiveData(null)
    }
    val currentTransactionDetailState: MutableLiveData<TransactionDetailItem?> by lazy {
        MutableLiveData(null)
    }

}
