/*
 * Wraps one account's transaction list with its sort order, optional date range and count. The
 * list comes from the JSON key transactionHistoryResponse, and each entry is an
 * AccountTransactionModel.
 */
package com.banking.core.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountTransactionsModel(
    val accountId: String,
    val range: Range?,
    val sortOrder: String,
    @Json(name = "transactionHistoryResponse") val transactionModel: List<AccountTransactionModel>?,
    val transactionsCount: Int?
): BaseResponse() {

    /**
     * Both bounds are optional Strings kept as sent, so either end may be absent.
     */
    data class Range(
        val endDate: String?,
        val startDate: String?
    )
}
