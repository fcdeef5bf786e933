/*
 * Holds string settings read from a JSON response and offers two checks: whether seven required
 * text fields are all present and not blank, and whether the speed bump flag is on.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeatureConfigsModel(
        val fiName: String?,
        val contactInfo: String?,
        val vendorEsign: String?,
        val generalLedgerAccountNumber: String?,
        val learnMoreInfo: String?,
        val taxInfo: String?,
        val sourceUrl: String?,
        val minBuyLimit: String?,
        val maxBuyLimit: String?,
        val callInfo: String?,
        val vendorPrivacy: String?,
        val fiAgreement: String?,
        val enableObsarixSpeedBump: String?
) {
    fun isValidResponse(): Boolean {
        return contactInfo.isNullOrBlank().not() && learnMoreInfo.isNullOrBlank().not() &&
                taxInfo.isNullOrBlank().not() && sourceUrl.isNullOrBlank().not() &&
                minBuyLimit.isNullOrBlank().not() && maxBuyLimit.isNullOrBlank().not() &&
                callInfo.isNullOrBlank().not()
    }

    /**
     * A missing flag counts as on. Any other text counts as on only if it equals "true", ignoring
     * case, so "yes" or "1" turns it off.
     */
    fun isObsarixSpeedbumpEnabled(): Boolean {
        return enableObsarixSpeedBump?.toBoolean() ?: true
    }
}
