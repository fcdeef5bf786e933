/*
 * Holds dashboard UI state that survives configuration changes. It receives loading and
 * historical-value callbacks and republishes each one as LiveData for observers. Both properties
 * start with defaults, false and NotInitialized, and the router is assigned from outside.
 */
package com.banking.obsarix.flow.tradedashboard.statemanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.crypto.CryptoHistoryCallback
import app.crypto.dashboard.TradeDashboardInteractor
import com.banking.obsarix.flow.tradedashboard.model.CryptoHistoricalValueResponse

class CryptoTradeDashboardStateManager : ViewModel(), CryptoHistoryCallback {

    val loadingState by lazy { MutableLiveData(false) }
    val historicalValueResponseState by lazy { MutableLiveData<CryptoHistoricalValueResponse>(CryptoHistoricalValueResponse.NotInitialized) }
    var router: TradeDashboardInteractor? = null

    override fun onHistoricalValueLoaded(cryptoHistoricalValueResponse: CryptoHistoricalValueResponse) {
        // postValue lets the callback arrive on any thread, but several posts made before the main
        // thread runs can collapse to the last value.
        historicalValueResponseState.postValue(cryptoHistoricalValueResponse)
    }

    override fun onLoadingChanged(loading: Boolean) {
        loadingState.postValue(loading)
    }
}
