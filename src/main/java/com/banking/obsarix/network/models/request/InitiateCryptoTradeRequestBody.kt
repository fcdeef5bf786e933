/*
 * Request body for starting a trade; amount and quantity are both nullable.
 */
package com.banking.obsarix.network.models.request

data class InitiateCryptoTradeRequestBody(
    val userId: String,
    val accountId: String,
    val side: String,
    val amount: Double?,
    val quantity: Double?
)
