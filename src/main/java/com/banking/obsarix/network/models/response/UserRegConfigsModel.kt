/*
 * Carries one registration eligibility flag, null when the response omits it.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserRegConfigsModel(
    val isRegistrationEligible: Boolean?
)
