/*
 * Wraps the list of transaction summaries returned in one response.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelbeTorResponseModel(
    val transactions: List<CryptoTransactionSummaryModel>
)
