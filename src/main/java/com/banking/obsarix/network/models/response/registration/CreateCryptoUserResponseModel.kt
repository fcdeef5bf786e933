/*
 * Holds nine required, non-null fields read from a JSON object; institutionUserID and
 * institutionID map to the wire keys institutionUserId and institutionId, and the paired adapter
 * converts both ways.
 */
package com.banking.obsarix.network.models.response.registration

import com.banking.obsarix.network.models.response.Account
import com.banking.obsarix.network.models.response.Address
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CreateCryptoUserResponseModel(
    val id: String,
    @Json(name = "institutionUserId") val institutionUserID: String,
    @Json(name = "institutionId") val institutionID: String,
    val legalName: String,
    val preferredName: String,
    val address: Address,
    val accounts: List<Account>,
    val email: String,
    val phone: String,
)
