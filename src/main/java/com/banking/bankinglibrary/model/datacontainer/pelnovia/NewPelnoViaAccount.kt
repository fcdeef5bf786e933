/*
 * Holds a new account's three non-null string identifiers and its PelnoViaVisaInfo, converted to
 * and from JSON by a generated Moshi adapter.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewPelnoViaAccount(
        val institutionId: String,
        val institutionUserId: String,
        val accountNumber: String,
        val additionalInfo: PelnoViaVisaInfo
)
