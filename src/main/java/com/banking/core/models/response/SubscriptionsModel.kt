/*
 * Wraps a possibly null list of SubscriptionModel with a success flag for JSON parsing.
 */
package com.banking.core.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionsModel(
    @Json(name = "subscriptions")
    val subscriptions: List<SubscriptionModel>?,
    val success: Boolean
) : BaseResponse()
