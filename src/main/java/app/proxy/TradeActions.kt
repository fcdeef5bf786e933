package app.proxy

import com.banking.obsarix.network.models.response.UserTradeConfigsModel

/**
 * What the user does on a crypto trade screen (retry after an error, back, continue, cancel)
 * and the trade configuration arriving for it.
 */
internal interface TradeActions {
    fun onRetry()

    fun onBack()

    fun onContinue()

    fun onCancel()

    fun onTradeConfigsLoaded(configs: UserTradeConfigsModel)
}
