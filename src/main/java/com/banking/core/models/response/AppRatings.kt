/*
 * Immutable data holder with one Boolean, enabled, compared by value.
 */
package com.banking.core.models.response

data class AppRatings(
    val enabled : Boolean
)
