/*
 * Request body for confirming a trade, with a side and an amount.
 */
package com.banking.obsarix.network.models.request

data class ConfirmCryptoTradeRequestBody(
    val userId: String,
    val accountId: String,
    val hostAccountId: String,
    val side: String,
    val amount: Double
)
