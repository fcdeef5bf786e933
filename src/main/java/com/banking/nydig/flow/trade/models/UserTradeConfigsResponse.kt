/*
 * A closed set of singleton outcomes for loading a user's trade configuration: not loaded yet,
 * server error, invalid address or checking account, missing buy or sell eligibility, or success.
 */
package com.banking.nydig.flow.trade.models

sealed class UserTradeConfigsResponse {
    object NotInitialized : UserTradeConfigsResponse()
    object ServerError : UserTradeConfigsResponse()
    object InvalidAddress : UserTradeConfigsResponse()
    object InvalidCheckingAccount : UserTradeConfigsResponse()
    object IsNotBuyEligible : UserTradeConfigsResponse()
    object IsNotSellEligible : UserTradeConfigsResponse()
    object IsNotBuyAndSellEligible : UserTradeConfigsResponse()
    object Success : UserTradeConfigsResponse()
}
