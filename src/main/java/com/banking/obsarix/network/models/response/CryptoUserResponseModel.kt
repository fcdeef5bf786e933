/*
 * Holds a user's profile and accounts as parsed from JSON; every property is nullable, so any key
 * may be absent.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CryptoUserResponseModel(
    val id: String?,
    @Json(name = "institutionUserId") val institutionUserID: String?,
    @Json(name = "institutionId") val institutionID: String?,
    val legalName: String?,
    val preferredName: String?,
    val address: Address?,
    val accounts: List<Account>?,
    val email: String?,
    val phone: String?
)
