/*
 * Request body recording acceptance of the terms of service, with an optional URL.
 */
package com.banking.obsarix.network.models.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateCryptoUserRequestBody(
    val termsOfServiceAcceptance: Boolean,
    val termsOfServiceURL: String = ""
)
