/*
 * Holds one order read through Moshi. Every property is non-null, and two use other JSON keys: id
 * is read from pelnoViaOrderId and accessCodeExpiresTimeUtc from accessCodeExpiryDateTime.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class PelnoViaOrder(
    @Json(name = "pelnoViaOrderId") val id: String,
    val institutionId: String,
    val institutionUserId: String,

    val orderType:PelnoViaOrderType,
    val pelnoViaCustomerId: String,

    val accessCode: String,
    val accessCodeType: PelnoViaAccessCodeType,

    @Json(name = "accessCodeExpiryDateTime")
    val accessCodeExpiresTimeUtc: Date,

    val orderStatus: PelnoViaOrderStatus
)
