package obsarix.callbacks

import com.banking.core.models.response.ErrorResponse

/**
 * Result of loading the crypto feature configuration; on success the trade widget can be shown.
 */
interface TradeWidgetConfigurationCallback {
    fun showTradeWidget()
    fun onFeatureConfigFailure(error: ErrorResponse)
}
