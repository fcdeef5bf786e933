/*
 * Holds one account transaction as read from a JSON response, with amounts as Double, the date as
 * an unparsed String, and nullable properties for values a payload may leave out.
 */
package com.banking.core.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi finds this model's adapter by the name AccountTransactionModelJsonAdapter. That adapter
 * rejects a payload missing acctId, amount, creditTransaction, pending or transactionDate.
 */
@JsonClass(generateAdapter = true)
data class AccountTransactionModel (
    val acctId: String,
    val amount: Double,
    val amountToPrincipal: Double?,
    val amountToInterest: Double?,
    val checkImageIdentifier: String?,
    val checkNumber: String?,
    val creditTransaction: Boolean,
    val depositSlipIdentifier: String?,
    val description: String?,
    val displayDescription: String?,
    val pending: Boolean,
    val transactionDate: String,
    @Json(name = "ledgerBalance") val ledgerBalance: Double?
): BaseResponse()
