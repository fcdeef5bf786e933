/*
 * Wraps a required list of account entries, each with seven required fields; the nested Result
 * type is marked to get its own Moshi adapter too.
 */
package com.banking.obsarix.network.models.response.trading

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CryptoUserAccountResponseModel(
    val results: List<Result>,
) {
    @JsonClass(generateAdapter = true)
    data class Result(
        val id: String,
        val created: String,
        val status: String,
        val balance: Double,
        val quantity: Double,
        val assetSymbol: String,
        val assetName: String,
    )
}
