/*
 * Wraps a required array of phone entries; data-class equality compares that array by reference.
 */
package com.banking.bankinglibrary.model.datacontainer.authentication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class APXPhoneNumbers(
  val phoneNumber: Array<APXPhoneNumber>
)
