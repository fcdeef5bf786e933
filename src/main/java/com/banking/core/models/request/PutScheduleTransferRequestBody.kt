/*
 * Carries every field of a scheduled transfer, including amount and start date, as a non-null
 * string in one immutable data class.
 */
package com.banking.core.models.request

data class PutScheduleTransferRequestBody(
    val pageId: String,
    val from: String,
    val to: String,
    val amount: String,
    val memo: String,
    val frequency: String,
    val startdate: String,
    val lifetype: String,
    val paymentOption: String,
    val subscriptionId: String,
)
