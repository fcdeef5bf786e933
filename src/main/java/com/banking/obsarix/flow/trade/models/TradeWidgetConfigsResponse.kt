package com.banking.obsarix.flow.trade.models

/**
 * Outcome of loading the trade widget configuration; on Success the texts are in the shared crypto
 * state.
 */
sealed class TradeWidgetConfigsResponse {
    object NotInitialized : TradeWidgetConfigsResponse()
    object ServerError : TradeWidgetConfigsResponse()
    object Success : TradeWidgetConfigsResponse()
}
