/*
 * One phone number entry whose properties are all mutable, nullable and default to null; protocol
 * is either SMS or VOICE.
 */
package com.banking.bankinglibrary.model.datacontainer.authentication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class APXPhoneNumber(
  var id: String? = null,
  var nickname: String? = null,
  var countryCode: String? = null,
  var number: String? = null,
  var protocol: Protocol? = null
) {
  enum class Protocol {
    SMS, VOICE
  }
}
