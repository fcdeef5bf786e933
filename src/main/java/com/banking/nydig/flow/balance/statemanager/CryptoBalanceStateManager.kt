/*
 * Holds the crypto balance screen's state in LiveData and implements CryptoAccountView, so each
 * view callback posts a value into it. Every LiveData is created lazily on first access. Values
 * are written with postValue, so callbacks may come from any thread while observers receive them
 * on the main thread.
 */
package com.banking.nydig.flow.balance.statemanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.obsarix.flow.trade.models.TradingWidgetModel
import com.banking.obsarix.network.models.response.trading.CryptoUserAccountResponseModel
import cryptobalance.CryptoAccountView
import interactors.CryptoBalanceInteractor

class CryptoBalanceStateManager : ViewModel(), CryptoAccountView {

    var stateObserver: CryptoBalanceInteractor? = null
    /** The account shown where none is cached yet (the account LiveData holds only loaded ones). */
    val defaultAccount = CryptoUserAccountResponseModel(emptyList())
    /**
     * The public getters below return this Lazy wrapper, not the LiveData, so callers need .value
     * to observe it.
     */
    private val _currentLoadingState = lazy { MutableLiveData(false) }
    /**
     * showError only ever posts true, and no method here sets it back to false.
     */
    val currentErrorState = lazy { MutableLiveData(false) }
    private val _featureConfigurationSuccess = lazy { MutableLiveData(false) }
    private val _currentCryptoUserAccountResponseObserver =
        lazy { MutableLiveData<CryptoUserAccountResponseModel>() }
    private val _currentTradingWidgetModelObserver = lazy { MutableLiveData<TradingWidgetModel?>(null) }

    override fun showLoading() {
        // If several values are posted before the main thread runs, observers see only the last
        // one.
        _currentLoadingState.value.postValue(true)
    }

    override fun hideLoading() {
        _currentLoadingState.value.postValue(false)
    }

    override fun showError() {
        currentErrorState.value.postValue(true)
    }

    override fun onCryptoUserAccountResponse(cryptoUserAccountResponse: CryptoUserAccountResponseModel) {
        // The account LiveData has no value until the first response arrives.
        _currentCryptoUserAccountResponseObserver.value.postValue(cryptoUserAccountResponse)
    }

    /** Loading shown (true) or finished (false). */
    val currentLoadingState get() = _currentLoadingState

    /** The crypto account last loaded (no accounts until then). */
    val currentCryptoUserAccountResponseObserver get() = _currentCryptoUserAccountResponseObserver
}
