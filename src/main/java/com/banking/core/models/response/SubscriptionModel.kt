/*
 * Models one subscription read from JSON: non-null ids, event type and status, plus optional
 * timestamps, a fulfillment schedule, actions with key/value attributes and event conditions, all
 * read and written by SubscriptionModelJsonAdapter.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionModel(
    val createdDateTime: String?,
    val eventTypeId: String,
    val fiCustomerId: String,
    val fiId: String,
    val fulfillment: Fulfillment?,
    val id: String,
    val status: String,
    val subscriptionActions: List<SubscriptionAction>?,
    val subscriptionEventConditions: List<SubscriptionEventCondition>?,
    val updateDateTime: String?
) : BaseResponse() {

    /**
     * The dates and remainingRuns stay as nullable strings, so callers must parse them.
     */
    data class Fulfillment(
        val endDate: String?,
        val nextDate: String?,
        val remainingRuns: String?
    )

    data class SubscriptionAction(
        val name: String,
        val subscriptionActionAttributes: List<SubscriptionActionAttribute>?
    ) {
        data class SubscriptionActionAttribute(
            val key: String,
            val value: String
        )
    }

    data class SubscriptionEventCondition(
        val key: String,
        val value: String
    )
}
