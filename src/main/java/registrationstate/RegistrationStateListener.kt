package registrationstate

import com.banking.obsarix.flow.registration.models.CreateCryptoUserResponse
import com.banking.obsarix.flow.registration.models.RegistrationWidgetModel
import com.banking.obsarix.flow.registration.models.UserEligibilityResponse

/**
 * The registration screen's state as the presenter drives it: loading, the widget texts, the
 * eligibility answer and the result of creating the crypto user.
 */
internal interface RegistrationStateListener {
    fun setRegistrationWidgetModel(model: RegistrationWidgetModel)
    fun showLoading()
    fun hideLoading()
    fun setUserEligibilityResponse(userEligibilityResponse: UserEligibilityResponse)
    fun setCreateCryptoUserResponse(createCryptoUserResponse: CreateCryptoUserResponse)
}
