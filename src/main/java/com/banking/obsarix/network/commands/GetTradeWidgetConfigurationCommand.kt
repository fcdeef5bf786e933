/*
 * Loads the trade-widget configuration from the shared configuration endpoint with the
 * "tradeWidget" key. It then hands the listener only the trade-widget part of the response. The
 * command is typed on the full ObsarixResponseModel, but its success path narrows that to a
 * TradingWidgetModel.
 */
package com.banking.obsarix.network.commands

import android.content.Context
import com.banking.core.commands.WeakListenerCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.flow.trade.models.TradingWidgetModel
import com.banking.obsarix.network.models.response.ObsarixResponseModel
import com.banking.obsarix.network.net.ObsarixAPICommand

internal class GetTradeWidgetConfigurationCommand(
    val context: Context,
    val getTradeWidgetConfigurationCommandListener: GetTradeWidgetConfigurationCommandListener,
) : ObsarixAPICommand<ObsarixResponseModel>(getTradeWidgetConfigurationCommandListener, context) {

    // MARK: - Listener
    interface GetTradeWidgetConfigurationCommandListener : WeakListenerCommand.CommandListener {
        fun onGetTradeWidgetConfigurationSuccess(model: TradingWidgetModel?)
        fun onGetTradeWidgetConfigurationFailure(errorResponse: ErrorResponse)
    }

    //MARK: - Commands
    override fun onExecute() {
        api.getCryptoCurrencyConfiguration(ConfigType.TRADE_WIDGET.value).enqueue(this)
    }

    /**
     * The safe call turns a null response model into a null TradingWidgetModel. The listener
     * therefore gets null both when the model is null and when the model carries no
     * tradeWidgetConfigs.
     */
    override fun onSuccess(model: ObsarixResponseModel?) {
        getTradeWidgetConfigurationCommandListener.onGetTradeWidgetConfigurationSuccess(
            model?.tradeWidgetConfigs
        )
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        getTradeWidgetConfigurationCommandListener.onGetTradeWidgetConfigurationFailure(
            errorResponse
        )
    }

}
