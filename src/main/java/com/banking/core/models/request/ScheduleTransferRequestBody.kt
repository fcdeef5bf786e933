/*
 * Assembles a scheduled-transfer value step by step. The Builder takes eight required fields in
 * its constructor and optional fields through chainable setters, and build copies its current
 * state into an immutable instance. Unlike PutScheduleTransferRequestBody, amount here is a Double
 * and eight of the sixteen fields are nullable.
 */
package com.banking.core.models.request

/**
 * The constructor is private, so instances come only from Builder.build, and no field is checked
 * along the way.
 */
class ScheduleTransferRequestBody private constructor(
    val pageId: String,
    val from: String,
    val to: String,
    val recipientId: String?,
    val amount: Double,
    val memo: String?,
    val frequency: String,
    val startDate: String,
    val endDate: String?,
    val lifeType: String,
    val paymentOption: String,
    val subscriptionId: String?,
    val numberOfExecutions: String?,
    val dayOfWeek: String?,
    val firstDay: String?,
    val secondDay: String?
) {
    /**
     * Required values are constructor parameters, so a builder can't exist without them; they are
     * vars, but no method changes them after construction.
     */
    class Builder(
        private var pageId: String,
        private var from: String,
        private var to: String,
        private var amount: Double,
        private var frequency: String,
        private var startDate: String,
        private var lifeType: String,
        private var paymentOption: String,
    ) {
        /**
         * Every optional field starts as null and stays null in the built object unless its setter
         * is called.
         */
        private var recipientId: String? = null
        private var memo: String? = null
        private var endDate: String? = null
        private var subscriptionId: String? = null
        private var numberOfExecutions: String? = null
        private var dayOfWeek: String? = null
        private var firstDay: String? = null
        private var secondDay: String? = null
        /**
         * Each setter returns the same builder through apply, so calls chain as
         * Builder(...).memo(m).endDate(e).build(). A later call overwrites an earlier one, and
         * passing null clears a value set before.
         */
        fun recipientId(recipientId: String?) = apply { this.recipientId = recipientId}
        fun memo(memo: String?) = apply { this.memo = memo}
        fun endDate(endDate: String?) = apply { this.endDate = endDate }
        fun subscriptionId(subscriptionId: String?) = apply { this.subscriptionId = subscriptionId }
        fun numberOfExecutions(numberOfExecutions: String?) = apply { this.numberOfExecutions = numberOfExecutions}
        fun dayOfWeek(dayOfWeek: String?) = apply { this.dayOfWeek = dayOfWeek }
        fun firstDay(firstDay: String?) = apply { this.firstDay = firstDay }
        fun secondDay(secondDay: String?) = apply { this.secondDay = secondDay }

        /**
         * Each call creates a new instance from the builder's current fields, so one builder can
         * produce several objects. Later setter calls do not change objects already built.
         */
        fun build() = ScheduleTransferRequestBody(
            pageId = pageId,
            from = from,
            to = to,
            recipientId = recipientId,
            amount = amount,
            memo = memo,
            frequency = frequency,
            startDate = startDate,
            endDate = endDate,
            lifeType = lifeType,
            paymentOption = paymentOption,
            subscriptionId = subscriptionId,
            numberOfExecutions = numberOfExecutions,
            dayOfWeek = dayOfWeek,
            firstDay = firstDay,
            secondDay = secondDay
        )
    }
}
