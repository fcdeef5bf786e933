/*
 * One checking account decoded from JSON; all six fields are required.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key closed fills isClosed.
 */
@JsonClass(generateAdapter = true)
data class CheckingAccountsModel(
    val accountId: String,
    val accountNumber: String,
    val availableBalance: Double,
    val ownershipType: String,
    val accountName: String,
    @Json(name = "closed") val isClosed: Boolean)
