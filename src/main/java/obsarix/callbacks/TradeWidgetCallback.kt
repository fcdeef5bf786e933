package obsarix.callbacks

import com.banking.core.models.response.ErrorResponse

/**
 * Result of loading the trade widget texts; on success they are in the shared crypto state.
 */
interface TradeWidgetCallback {
    fun notifyTradeWidgetSuccess()
    fun onGetTradeWidgetConfigurationFailure(error: ErrorResponse)
}
