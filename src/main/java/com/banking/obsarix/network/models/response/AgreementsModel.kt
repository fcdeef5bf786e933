package com.banking.obsarix.network.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import androidx.appcompat.app.s_2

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
    // True only when s_2.J accepts all three strings.
    fun isValidResponse():Boolean {
        return s_2.J(termsAndConditions)
                && s_2.J(privacyPolicy)
                && s_2.J(esignConsent)
    }
}
