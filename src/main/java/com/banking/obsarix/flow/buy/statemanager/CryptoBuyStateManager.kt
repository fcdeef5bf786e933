/*
 * Holds the buy screen's state as lazily created MutableLiveData and updates it from the
 * UserTradeConfigsCallback events. Every update uses postValue, so callbacks may arrive on any
 * thread and observers see the value later on the main thread. Loading starts true and data loaded
 * and server error start false, while configs and selected account start null. The interactor is
 * stored here so it survives configuration changes with the ViewModel.
 */
package com.banking.obsarix.flow.buy.statemanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.obsarix.network.models.response.CheckingAccountsModel
import com.banking.obsarix.network.models.response.UserTradeConfigsModel
import app.trade.UserTradeConfigsCallback
import interaction.CryptoBuyInteractor

internal class CryptoBuyStateManager : ViewModel(), UserTradeConfigsCallback {
    // Interactor to handle logic
    var interactor: CryptoBuyInteractor? = null

    private val defaultLoadingState = true
    private val defaultDataLoadedState = false
    /**
     * Server error starts from the same false default as data loaded.
     */
    private val defaultServerErrorState = defaultDataLoadedState

    // Current loading state
    val currentLoadingState: Lazy<MutableLiveData<Boolean>> = lazy { MutableLiveData(defaultLoadingState) }

    // Keep the state of the data, if is loaded or empty
    val currentDataLoadedState: Lazy<MutableLiveData<Boolean>> = lazy { MutableLiveData(defaultDataLoadedState) }

    // handle server error
    val currentServerErrorState: Lazy<MutableLiveData<Boolean>> = lazy { MutableLiveData(defaultServerErrorState) }

    val currentUserTradeConfigsModel: Lazy<MutableLiveData<UserTradeConfigsModel?>> = lazy {
        MutableLiveData(null)
    }

    val currentCheckingAccountSelected: Lazy<MutableLiveData<CheckingAccountsModel?>> = lazy {
        MutableLiveData(null)
    }

    override fun onRequestStarted() {
        currentLoadingState.value.postValue(true)
    }

    /**
     * A failed request only clears loading; it sets neither the server error nor the data loaded
     * flag.
     */
    override fun onRequestFailed() {
        currentLoadingState.value.postValue(false)
    }

    override fun onRetry() {
        currentServerErrorState.value.postValue(true)
    }

    /**
     * Marks the data as loaded; the controller shows its retry control for true.
     */
    override fun onDismissed() {
        currentDataLoadedState.value.postValue(true)
    }

    override fun onConfigsLoaded(tradeConfigs: UserTradeConfigsModel) {
        currentUserTradeConfigsModel.value.postValue(tradeConfigs)

        // set up the initial account selected to default one
        currentCheckingAccountSelected.value.postValue(tradeConfigs.checkingAccounts?.firstOrNull())
    }
}
