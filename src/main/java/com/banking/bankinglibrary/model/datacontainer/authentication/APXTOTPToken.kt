/*
 * Holds a single required, non-null token id string.
 */
package com.banking.bankinglibrary.model.datacontainer.authentication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class APXTOTPToken(
  val id: String
)
