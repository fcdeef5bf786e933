package com.banking.obsarix.flow.registration.models

/**
 * Outcome of the crypto registration eligibility check.
 */
sealed class UserEligibilityResponse {
    object NotInitialized : UserEligibilityResponse()
    object ServerError : UserEligibilityResponse()
    object UserIsEligible : UserEligibilityResponse()
    object UserIsNotEligible : UserEligibilityResponse()
}
