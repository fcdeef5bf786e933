/*
 * Pairs an account number with its PelnoVia Visa details, and Moshi generates the JSON adapter for
 * it.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PotentialPelnoViaAccount(
    val accountNumber: String,
    val additionalInfo: PelnoViaVisaInfo
)
