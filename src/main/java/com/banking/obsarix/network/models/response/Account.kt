/*
 * One account record decoded from JSON; every field is required, and balance and quantity are
 * doubles.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Account(
    val id: String,
    val created: String,
    val status: String,
    val balance: Double,
    val quantity: Double,
    val assetSymbol: String,
    val assetName: String
)
