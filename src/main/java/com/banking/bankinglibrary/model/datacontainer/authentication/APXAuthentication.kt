package com.banking.bankinglibrary.model.datacontainer.authentication

import com.banking.bankinglibrary.model.datacontainer.common.APXAdditionalInfo
import com.banking.bankinglibrary.model.datacontainer.common.APXWarnings
import com.squareup.moshi.JsonClass

/**
 * Request and response body of the APX authentication service: credentials going out, status,
 * destinations, token and warnings coming back. All fields are var with null defaults, so any key
 * may be absent from the JSON.
 */
@JsonClass(generateAdapter = true)
data class APXAuthentication(
  var userName: String? = null,
  var password: String? = null,
  var oldPassword: String? = null,
  var institutionId: String? = null,
  var oneTimePasscode: String? = null,
  var status: Status? = null,
  var phoneNumbers: APXPhoneNumbers? = null,
  var validatedPhoneNumbers: APXPhoneNumbers? = null,
  var validatedTotpToken: APXTOTPToken? = null,
  var privateDevice: Boolean? = null,
  var requestChannel: RequestChannel? = null,
  var alternateCredentialValue: String? = null,
  var alternateCredentialType: AlternateCredentialType? = null,
  var deviceId: String? = null,
  var additionalInfo: APXAdditionalInfo? = null,
  var warnings: APXWarnings? = null
) {
  enum class Status {
    SECONDARY_AUTHENTICATION_REQUIRED, AUTHENTICATED, INITIATED, ACCEPTED, DENIED, TIMED_OUT, EXCEEDED, INVALID
  }

  enum class RequestChannel {
    MOBILE_APP
  }

  enum class AlternateCredentialType {
    ANDROID_FINGERPRINT, FACE_ID
  }
}
