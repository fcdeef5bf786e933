/*
 * Holds the fields of one money transfer request as an immutable value.
 */
package com.banking.core.models.request

/**
 * JvmOverloads gives Java callers constructors that leave out the trailing location ids, which
 * then default to null.
 */
data class TransferMoneyRequestBody @JvmOverloads constructor(
    val amount: Double,
    val from: String,
    val memo: String,
    val paydown: Boolean,
    val paymentOption: Int,
    val payoff: Boolean,
    val to: String,
    val recipientId: String?,
    val fromLocationId: String? = null,
    val toLocationId: String? = null,
)
