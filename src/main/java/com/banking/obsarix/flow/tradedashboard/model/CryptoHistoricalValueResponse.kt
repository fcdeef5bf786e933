/*
 * Sealed set of outcomes for loading crypto historical data: not yet requested, no value, error,
 * or success carrying the response model, so `when` checks over it can be exhaustive.
 */
package com.banking.obsarix.flow.tradedashboard.model

import com.banking.obsarix.network.models.response.trading.CryptoHistoricalDataResponseModel

sealed class CryptoHistoricalValueResponse {

    object NotInitialized : CryptoHistoricalValueResponse()

    object NoValue : CryptoHistoricalValueResponse()

    object Error : CryptoHistoricalValueResponse()

    data class Success(val cryptoHistoricalData: CryptoHistoricalDataResponseModel) : CryptoHistoricalValueResponse()
}
