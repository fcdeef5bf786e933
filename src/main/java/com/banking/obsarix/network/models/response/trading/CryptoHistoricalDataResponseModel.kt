/*
 * Holds a current price, an earlier price and a text-valued percentage variation.
 */
package com.banking.obsarix.network.models.response.trading

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CryptoHistoricalDataResponseModel(
    val currentPrice: Double,
    val oldPrice: Double,
    val variationPercentage: String,
)
