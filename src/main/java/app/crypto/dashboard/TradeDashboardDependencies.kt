package app.crypto.dashboard

import app.crypto.state.StateHolder
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.flow.tradedashboard.model.CryptoHistoricalValueResponse
import com.banking.obsarix.network.commands.GetCryptoHistoricalDataCommand
import com.banking.obsarix.network.commands.GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum
import com.banking.obsarix.network.models.response.trading.CryptoHistoricalDataResponseModel
import obsarix.callbacks.CryptoHistoricalCallback
import obsarix.callbacks.CryptoTradeCallbackHandler

/**
 * Trade dashboard interactor: loads the price history of a period (GET crypto-currency-ticker
 * history) and reports loading and the result to the dashboard's state manager.
 */
class TradeDashboardDependencies : TradeDashboardInteractor, CryptoHistoricalCallback {

    lateinit var stateHolder: StateHolder

    lateinit var callbackHandler: CryptoTradeCallbackHandler

    override fun loadHistoricalData(lookback: CryptoHistoricalDataLookbackEnum) {
        stateHolder.managerReference.get()?.onLoadingChanged(true)
        callbackHandler.historicalListener = this
        GetCryptoHistoricalDataCommand(callbackHandler.context, callbackHandler, lookback).execute()
    }

    /** No model, or no price, is shown as "no value" (the chart offers a retry). */
    override fun onSuccess(model: CryptoHistoricalDataResponseModel?) {
        val stateManager = stateHolder.managerReference.get() ?: return
        stateManager.onLoadingChanged(false)
        stateManager.onHistoricalValueLoaded(
            if (model == null) CryptoHistoricalValueResponse.NoValue
            else CryptoHistoricalValueResponse.Success(model)
        )
    }

    override fun onFailure(error: ErrorResponse) {
        val stateManager = stateHolder.managerReference.get() ?: return
        stateManager.onLoadingChanged(false)
        stateManager.onHistoricalValueLoaded(CryptoHistoricalValueResponse.Error)
    }
}
