package com.banking.obsarix.network.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON keys are upper-case constants mapped onto camelCase properties.
 */
@JsonClass(generateAdapter = true)
data class AgreementsModel
    (
    @Json(name = "TERMS_AND_CONDITIONS") val termsAndConditions: String,
    @Json(name = "PRIVACY_POLICY") val privacyPolicy: String,
    @Json(name = "ESIGN_CONSENT") val esignConsent: String)
{
    // True only when none of the three strings is null or blank.
    fun isValidResponse():Boolean {
        return !termsAndConditions.isNullOrBlank()
                && !privacyPolicy.isNullOrBlank()
                && !esignConsent.isNullOrBlank()
    }
}
