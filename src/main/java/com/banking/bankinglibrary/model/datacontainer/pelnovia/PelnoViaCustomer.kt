package com.banking.bankinglibrary.model.datacontainer.pelnovia

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON names pelnoViaCustomerId and customerStatus map onto id and status.
 */
@JsonClass(generateAdapter = true)
data class PelnoViaCustomer(
    @Json(name = "pelnoViaCustomerId")
    val id: String,
    val institutionId: String,
    val institutionUserId: String,
    @Json(name = "customerStatus")
    val status: PelnoViaCustomerStatus
)
