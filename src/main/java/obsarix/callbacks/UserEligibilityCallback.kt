/*
 * Internal, so only this module's code implements it: either the registration configs model or an
 * error response.
 */
package obsarix.callbacks

import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.response.UserRegConfigsModel

/**
 * Result of the registration eligibility check.
 */
internal interface UserEligibilityCallback {
    fun onUserEligibilityLoaded(model: UserRegConfigsModel)
    fun onGetUserEligibilityFailure(error: ErrorResponse)
}
