package app.registration.callbacks

import androidx.appcompat.app.s_2

import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.flow.registration.models.CreateCryptoUserResponse
import com.banking.obsarix.flow.registration.models.UserEligibilityResponse
import com.banking.obsarix.network.models.response.CryptoUserResponseModel
import com.banking.obsarix.network.models.response.UserRegConfigsModel

import presenter.StateManagerHolder

import obsarix.callbacks.ConfigurationCallbackHandler
import obsarix.callbacks.CreateCryptoUserCallback
import obsarix.callbacks.CryptoUserCallbackHandler
import obsarix.callbacks.RegistrationWidgetCallback
import obsarix.callbacks.UserEligibilityCallback
import listener.RegistrationStateListener

internal class CryptoRegistrationCallbacks : RegistrationWidgetCallback, UserEligibilityCallback,
    CreateCryptoUserCallback {

    lateinit var view: CryptoUserCallbackHandler
    lateinit var router: ConfigurationCallbackHandler
    lateinit var presenter: StateManagerHolder

    override fun onPostCreateCryptoUserFailure(error: ErrorResponse) {
        presenter.hideLoading()
        // Error code 1001 is answered with the signup-failed prompt, any other failure with a server error
        if (error.code != 1001) {
            presenter.showCreateCryptoUserResponse(CreateCryptoUserResponse.ServerError)
        } else {
            presenter.showCreateCryptoUserResponse(
                CreateCryptoUserResponse.CryptoUserNotCreated(
                    heading = s_2.r.signupFailedHeader ?: "",
                    message = s_2.r.signupFailedText ?: "",
                    button = s_2.r.successPromptButton ?: ""
                )
            )
        }
    }

    /**
     * A result whose user id is null is reported as signup failed; any id counts as created.
     * Missing prompt strings become empty text.
     */
    override fun showCryptoUserResult() {
        presenter.hideLoading()
        val user: CryptoUserResponseModel = s_2.p
        if (user.id == null) {
            presenter.showCreateCryptoUserResponse(
                CreateCryptoUserResponse.CryptoUserNotCreated(
                    heading = s_2.B().signupFailedHeader ?: "",
                    message = s_2.B().signupFailedText ?: "",
                    button = s_2.B().successPromptButton ?: ""
                )
            )
        } else {
            presenter.showCreateCryptoUserResponse(
                CreateCryptoUserResponse.CryptoUserCreated(
                    heading = s_2.B().successPromptHeader ?: "",
                    message = s_2.B().successPromptText ?: "",
                    button = s_2.B().successPromptButton ?: ""
                )
            )
        }
    }

    override fun onGetRegistrationWidgetConfigurationFailure(error: ErrorResponse) {
        presenter.hideLoading()
        presenter.showUserEligibility(UserEligibilityResponse.ServerError)
    }

    /**
     * A null isRegistrationEligible falls to the else branch, so only an explicit true or false
     * counts as an eligibility answer.
     */
    override fun onUserEligibilityLoaded(model: UserRegConfigsModel) {
        presenter.let {
            it.hideLoading()
            when (model.isRegistrationEligible) {
                true -> it.showUserEligibility(UserEligibilityResponse.UserIsEligible)

                false -> it.showUserEligibility(UserEligibilityResponse.UserIsNotEligible)

                else -> it.showUserEligibility(UserEligibilityResponse.ServerError)
            }
        }
    }

    /**
     * The config is stored on the presenter before the view is told, and the view is reached only
     * if the reference still holds a RegistrationStateListener.
     */
    override fun onRegistrationWidgetLoaded() {
        s_2.r.let { config ->
            presenter
                .registrationWidgetModel = config
            (presenter
                .viewReference()
                .get() as RegistrationStateListener?)?.showRegistrationWidget(config)
        }
    }

    /**
     * Unlike the other failure handlers, this one leaves the loading indicator as it is.
     */
    override fun onGetUserEligibilityFailure(error: ErrorResponse) {
        presenter
            .showUserEligibility(UserEligibilityResponse.ServerError)
    }

}
