/*
 * Keeps the sell screen's state in LiveData that the interactor's callbacks write and the
 * controller reads. Each SellStateCallbacks method posts one value with postValue, so a callback
 * may run on any thread and the main thread delivers the value; values posted in quick succession
 * can collapse into the last one. Loading starts true, and the data-loaded and server-error flags
 * start false; no method here sets those two flags back to false.
 */
package com.banking.nydig.flow.sell.statemanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.obsarix.network.models.response.CheckingAccountsModel
import com.banking.obsarix.network.models.response.UserTradeConfigsModel
import sellinteractor.SellInteractor
import sellstate.SellStateCallbacks

/** A controller state manager to control which the UI needs to be shown favoring
 * MVVM pattern
 * **/
internal class CryptoSellStateManager : ViewModel(), SellStateCallbacks {
    /**
     * Null until the controller builds it; kept across recreations.
     */
    var interactor: SellInteractor? = null

    private val trueValue = true

    private val falseValue = false

    private val defaultServerError = falseValue


    /**
     * Starting at true shows loading before hideLoading is ever called.
     */
    private val _currentLoadingState: MutableLiveData<Boolean> by lazy {
        MutableLiveData(trueValue)
    }
    private val _currentDataLoadedState: MutableLiveData<Boolean> by lazy {
        MutableLiveData(falseValue)
    }
    private val _currentServerErrorState: MutableLiveData<Boolean> by lazy {
        MutableLiveData(defaultServerError)
    }
    private val _currentUserTradeConfigsModel: MutableLiveData<UserTradeConfigsModel?> by lazy {
        MutableLiveData(null)
    }

    private val _currentCheckingAccountSelected: MutableLiveData<CheckingAccountsModel?> by lazy {
        MutableLiveData(null)
    }

    //-- Server states -- //
    override fun showLoading() {
        _currentLoadingState.postValue(true)
    }

    override fun hideLoading() {
        _currentLoadingState.postValue(false)
    }

    override fun showServerError() {
        _currentServerErrorState.postValue(true)
    }

    override fun showDataLoaded() {
        _currentDataLoadedState.postValue(true)
    }

    //-- User Details --//
    override fun setUserTradeConfigs(model: UserTradeConfigsModel) {
        _currentUserTradeConfigsModel.postValue(model)
        // The first checking account is preselected; a null or empty list posts null.
        _currentCheckingAccountSelected.postValue(model.checkingAccounts?.firstOrNull())
    }

    // -- What the controller observes --
    val loadingState = lazy { _currentLoadingState }
    /**
     * Like loadingState, each of these is a Lazy that wraps the same MutableLiveData, so observers
     * reach it through .value.
     */
    val dataLoadedState = lazy { _currentDataLoadedState }
    val serverErrorState = lazy { _currentServerErrorState }
    val userTradeConfigsState = lazy { _currentUserTradeConfigsModel }
    val checkingAccountSelectedState = lazy { _currentCheckingAccountSelected }
}
