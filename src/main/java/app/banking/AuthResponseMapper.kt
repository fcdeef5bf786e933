/*
 * Turns authentication-module responses into the library's containers. One method rewrites an
 * error container in place, swapping a known AUTH code for a localized message and tagging it as
 * an app or user error. The other builds an MFAInfo from an APXAuthentication by translating its
 * status, copying validated phone numbers into contact entries, and reading a first-time flag and
 * a TOTP warning. The two methods share no state and can be called in any order.
 */
package app.banking

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthentication
import com.banking.bankinglibrary.model.datacontainer.authentication.APXPhoneNumber
import com.banking.bankinglibrary.model.datacontainer.common.APXAdditionalInfo
import com.banking.bankinglibrary.model.datacontainer.common.APXWarnings
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo
import com.banking.bankinglibrary.model.datacontainer.common.MFAInfo
import com.banking.bankinglibrary.utils.Utils

/**
 * Maps the response from AUTH module to the library's data containers.
 */
object AuthResponseMapper {
    /**
     * Maps the error code in errorDataContainer to its localised representation
     * @param errorDataContainer container with code and message values
     */
    @JvmStatic
    fun localizeErrorCodes(errorDataContainer: ErrorDataContainer) {
        // Codes not listed here fall through the when, which has no else, so both errorCode and
        // errorType stay as they were. A matched code is replaced by resource text, so afterwards
        // the container no longer carries the original AUTH code, and a second call on the same
        // container normally changes nothing.
        when (errorDataContainer.errorCode) {
            "AUTH_10000" -> {
                // For example, AUTH_10000 becomes the text of R.string.user_not_found with type
                // APP_ERROR; each matched branch sets both fields.
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.user_not_found)
                errorDataContainer.errorType = "APP_ERROR"
            }
            "AUTH_10001" -> {
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.invalid_login_credentials_error)
                // Only some codes, such as this credentials one, are classed as USER_ERROR; every
                // other matched code gets APP_ERROR.
                errorDataContainer.errorType = "USER_ERROR"
            }
            "AUTH_10002" -> {
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.invalid_request_parameter)
                errorDataContainer.errorType = "APP_ERROR"
            }
            "AUTH_10012" -> {
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.user_needs_to_accept_disclosure)
                errorDataContainer.errorType = "APP_ERROR"
            }
            "AUTH_10015" -> {
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.user_is_on_hold)
                errorDataContainer.errorType = "APP_ERROR"
            }
            "AUTH_10016" -> {
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.multiple_invalid_login_attempts)
                errorDataContainer.errorType = "APP_ERROR"
            }
            "AUTH_10020" -> {
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.must_change_password_error)
                errorDataContainer.errorType = "USER_ERROR"
            }
            "AUTH_10024" -> {
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.mfa_invalid_state_handle)
                errorDataContainer.errorType = "USER_ERROR"
            }
            "AUTH_10042" -> {
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.api_inaccessible_during_fi_downtime_error)
                errorDataContainer.errorType = "APP_ERROR"
            }
            "AUTH_10058" -> {
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.temporary_password_expired_error_code)
                errorDataContainer.errorType = "USER_ERROR"
            }
            "AUTH_10062" -> {
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.user_needs_to_accept_secondary_disclosure)
                errorDataContainer.errorType = "APP_ERROR"
            }
            "AUTH_10063" -> {
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.user_is_pending_fi_approval)
                errorDataContainer.errorType = "APP_ERROR"
            }
            "AUTH_10074" -> {
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.user_is_not_an_allowed_user)
                errorDataContainer.errorType = "APP_ERROR"
            }
            "AUTH_10076" -> {
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.legacy_user_error_code)
                errorDataContainer.errorType = "USER_ERROR"
            }
            "AUTH_10077" -> {
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.no_phone_destinations_error_code)
                errorDataContainer.errorType = "USER_ERROR"
            }
            "AUTH_10081" -> {
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.no_active_alternate_credentials_found)
                errorDataContainer.errorType = "APP_ERROR"
            }
            "AUTH_10082" -> {
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.alternate_credentials_do_not_match)
                errorDataContainer.errorType = "APP_ERROR"
            }
            "AUTH_10086" -> {
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.temporary_password_expired_legacy_user_error_code)
                errorDataContainer.errorType = "USER_ERROR"
            }
            "AUTH_10088" -> {
                errorDataContainer.errorCode =
                    Utils.getStringResource(R.string.invalid_password_change_error)
                errorDataContainer.errorType = "USER_ERROR"
            }
        }
    }

    /**
     * Maps authentication object to MFAInfo
     * @param authentication the inner authentication object
     * @return mapped data
     */
    fun buildMfaInfo(authentication: APXAuthentication): MFAInfo {
        // A fresh MFAInfo is filled field by field, so anything the response lacks keeps the
        // MFAInfo default.
        val mfaInfo = MFAInfo()

        // type is the same constant whatever the status turns out to be.
        mfaInfo.type = "SECONDARY_AUTHENTICATION"
        mfaInfo.status = when (authentication.status) {
            APXAuthentication.Status.SECONDARY_AUTHENTICATION_REQUIRED -> "SECONDARY_AUTHENTICATION_REQUIRED"
            // AUTHENTICATED is reported as OK rather than by its own name, and TIMED_OUT below
            // becomes TIMEDOUT without the underscore; any other status, null included, gives a
            // null status string.
            APXAuthentication.Status.AUTHENTICATED -> "OK"
            APXAuthentication.Status.INITIATED -> "INITIATED"
            APXAuthentication.Status.ACCEPTED -> "ACCEPTED"
            APXAuthentication.Status.DENIED -> "DENIED"
            APXAuthentication.Status.TIMED_OUT -> "TIMEDOUT"
            APXAuthentication.Status.EXCEEDED -> "EXCEEDED"
            APXAuthentication.Status.INVALID -> "INVALID"
            else -> null
        }

        // destinations
        val validatedPhoneNumbers = authentication.validatedPhoneNumbers
        if (validatedPhoneNumbers != null) {
            // Appends to the list MFAInfo already holds, one ContactInfo per validated phone
            // number in the same order; a null validatedPhoneNumbers adds nothing.
            mfaInfo.destinations.addAll(validatedPhoneNumbers.phoneNumber.map {
                val contactInfo = ContactInfo()
                // The phone number id goes into idType.
                contactInfo.idType = it.id
                contactInfo.nickname = it.nickname
                // A protocol other than SMS or VOICE maps to null, but the destination is still
                // added.
                contactInfo.protocol = when (it.protocol) {
                    APXPhoneNumber.Protocol.SMS -> "SMS"
                    APXPhoneNumber.Protocol.VOICE -> "VOICE"
                    else -> null
                }
                contactInfo.contactInfo = it.number
                contactInfo.countryCode = it.countryCode
                // Every destination taken from the validated list is marked activated.
                contactInfo.isActivated = true
                contactInfo
            })
        }
        // isFirstTimeUser
        val additionalInfo: APXAdditionalInfo? = authentication.additionalInfo
        if (additionalInfo != null) {
            additionalInfo.entry?.let { entries ->
                for (entry in entries) {
                    // Every entry is scanned, so if the key appears more than once the last value
                    // wins; the value is cast to Boolean, so the response must carry a Boolean
                    // under this key.
                    if (entry.key == "isFirstTimeOOBUser") {
                        mfaInfo.isFirstTimeUser = entry.value as Boolean
                    }
                }
            }
        }
        // TOTP flag
        val warnings: APXWarnings? = authentication.warnings
        if (warnings != null) {
            warnings.warning?.let { warningList ->
                for (warning in warningList) {
                    // Any warning with code AUTH_10102 turns the TOTP prompt on; nothing here sets
                    // it back to false, so without that warning the flag keeps the MFAInfo
                    // default.
                    if (warning.code == "AUTH_10102") {
                        mfaInfo.isTotpPromptEnabled = true
                    }
                }
            }
        }
        return mfaInfo
    }

}
