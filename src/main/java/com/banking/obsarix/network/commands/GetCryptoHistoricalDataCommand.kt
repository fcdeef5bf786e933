/*
 * Requests historical data for a crypto over a chosen lookback period and reports the outcome to a
 * listener. onExecute queues the API call and passes the command itself to enqueue as the
 * callback. The onSuccess and onFailure overrides forward whatever they receive, unchanged, to the
 * matching listener method.
 */
package com.banking.obsarix.network.commands

import android.content.Context
import com.banking.core.commands.WeakListenerCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.response.trading.CryptoHistoricalDataResponseModel
import com.banking.obsarix.network.net.ObsarixAPICommand

/**
 * Command for getting historical data for a crypto
 */
class GetCryptoHistoricalDataCommand(
    val context: Context,
    val getCryptoHistoricalDataListener: GetCryptoHistoricalDataCommandListener,
    val lookbackEnum: CryptoHistoricalDataLookbackEnum
) : ObsarixAPICommand<CryptoHistoricalDataResponseModel>(getCryptoHistoricalDataListener, context) {
    // MARK: - Listener

    interface GetCryptoHistoricalDataCommandListener: WeakListenerCommand.CommandListener {
        fun onGetCryptoHistoricalDataCommandSuccess(model: CryptoHistoricalDataResponseModel?)
        fun onGetCryptoHistoricalDataCommandFailure(errorResponse: ErrorResponse)
    }

    enum class CryptoHistoricalDataLookbackEnum {
        DAY,
        WEEK,
        MONTH,
        YEAR,
        FIVE_YEAR
    }

    // MARK: - Command

    override fun onExecute() {
        // The constant's name becomes the request argument, not its ordinal. WEEK is sent as
        // "WEEK" and FIVE_YEAR as "FIVE_YEAR", so renaming a constant changes what the server
        // receives.
        api.getCryptoHistoricalData(lookbackEnum.name).enqueue(this)
    }

    /**
     * The model may be null and is passed on as is, so the success handler must accept null.
     */
    override fun onSuccess(model: CryptoHistoricalDataResponseModel?) {
        getCryptoHistoricalDataListener.onGetCryptoHistoricalDataCommandSuccess(model)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        getCryptoHistoricalDataListener.onGetCryptoHistoricalDataCommandFailure(errorResponse)
    }
}
