/*
 * Runs three network requests of the crypto registration flow (widget texts, eligibility, user
 * creation) and turns their callbacks into presenter updates. Each starter method shows loading,
 * registers this object as the listener on a repository and executes a command. Each success and
 * failure handler then hides loading and hands the presenter a response type, or the widget model.
 * The three lateinit fields must be assigned before any starter or callback runs, or access throws
 * UninitializedPropertyAccessException. The widget texts and the created user are read from s_2,
 * not from callback parameters.
 */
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
import com.banking.obsarix.network.commands.GetRegistrationWidgetConfigurationCommand
import com.banking.obsarix.network.commands.GetUserEligibilityCommand
import com.banking.obsarix.network.commands.PostCreateCryptoUserCommand
import com.banking.obsarix.network.models.request.CreateCryptoUserRequestBody
import registrationstate.RegistrationStateListener

internal class CryptoRegistrationCallbacks : RegistrationWidgetCallback, UserEligibilityCallback,
    CreateCryptoUserCallback {

    /**
     * Supplies the context and the createUserListener slot used only by createCrypto.
     */
    lateinit var repository: CryptoUserCallbackHandler
    /**
     * Shared by loadControllerUI and loadEligibility, which each set a different listener property
     * on it.
     */
    lateinit var configsRepository: ConfigurationCallbackHandler
    lateinit var presenter: StateManagerHolder

    /**
     * Missing texts fall back to empty strings, so the not-created prompt is built even when no
     * texts are configured.
     */
    override fun onPostCreateCryptoUserFailure(error: ErrorResponse) {
        presenter.hideLoading()
        // Error code 1001 is answered with the signup-failed prompt, any other failure with a server error
        if (error.code != 1001) {
            presenter.showCreateCryptoUserResponse(CreateCryptoUserResponse.ServerError)
        } else {
            presenter.showCreateCryptoUserResponse(
                CreateCryptoUserResponse.CryptoUserNotCreated(
                    title = s_2.registrationWidgetModel.signupFailedHeader ?: "",
                    subtext = s_2.registrationWidgetModel.signupFailedText ?: "",
                    buttonText = s_2.registrationWidgetModel.successPromptButton ?: ""
                )
            )
        }
    }

    /**
     * Success is decided by the stored user's id alone. A null id gives the signup-failed prompt,
     * and any non-null id gives the success prompt.
     */
    override fun showCryptoUserResult() {
        presenter.hideLoading()
        val user: CryptoUserResponseModel = s_2.cryptoUser
        if (user.id == null) {
            presenter.showCreateCryptoUserResponse(
                CreateCryptoUserResponse.CryptoUserNotCreated(
                    title = s_2.registrationWidgetModel.signupFailedHeader ?: "",
                    subtext = s_2.registrationWidgetModel.signupFailedText ?: "",
                    buttonText = s_2.registrationWidgetModel.successPromptButton ?: ""
                )
            )
        } else {
            presenter.showCreateCryptoUserResponse(
                CreateCryptoUserResponse.CryptoUserCreated(
                    title = s_2.registrationWidgetModel.successPromptHeader ?: "",
                    subtext = s_2.registrationWidgetModel.successPromptText ?: "",
                    buttonText = s_2.registrationWidgetModel.successPromptButton ?: ""
                )
            )
        }
    }

    override fun onGetRegistrationWidgetConfigurationFailure(error: ErrorResponse) {
        presenter.hideLoading()
        presenter.showUserEligibility(UserEligibilityResponse.ServerError)
    }

    /**
     * isRegistrationEligible is a nullable Boolean. True and false map to eligible and not
     * eligible, and null falls to else and is reported as a server error, the same as a failed
     * request.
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
     * Copies the widget model onto the presenter and, when the view reference is not null, hands
     * the same model to the view as a RegistrationStateListener. A cleared reference skips the
     * view update.
     */
    override fun onRegistrationWidgetLoaded() {
        presenter.hideLoading()
        s_2.registrationWidgetModel.let { config ->
            presenter
                .registrationWidgetModel = config
            (presenter
                .viewReference()
                .get() as RegistrationStateListener?)?.setRegistrationWidgetModel(config)
        }
    }

    /**
     * Like the other failure handlers, this one hides the loading indicator first.
     */
    override fun onGetUserEligibilityFailure(error: ErrorResponse) {
        presenter.hideLoading()
        presenter
            .showUserEligibility(UserEligibilityResponse.ServerError)
    }

    /** Loads the registration widget texts; the answer comes back to [onRegistrationWidgetLoaded]. */
    fun loadControllerUI() {
        // Loading is shown before the command runs because every result path begins with
        // hideLoading.
        presenter.showLoading()
        // The listener slot is set just before executing, since configsRepository also serves
        // loadEligibility and each call replaces only its own slot.
        configsRepository.registrationListener = this
        GetRegistrationWidgetConfigurationCommand(configsRepository.context, configsRepository).execute()
    }

    /** Checks whether the user may register; the answer comes back to [onUserEligibilityLoaded]. */
    fun loadEligibility() {
        presenter.showLoading()
        configsRepository.eligibilityListener = this
        GetUserEligibilityCommand(configsRepository.context, configsRepository).execute()
    }

    /**
     * Creates the crypto user once the user has accepted the terms (POST crypto-currency-users);
     * the answer comes back to [showCryptoUserResult] or [onPostCreateCryptoUserFailure].
     */
    fun createCrypto() {
        // Like the other starters, this sets its listener immediately before executing the
        // command, so the latest call's object receives the result.
        presenter.showLoading()
        repository.createUserListener = this
        PostCreateCryptoUserCommand(
            repository.context,
            repository,
            CreateCryptoUserRequestBody(termsOfServiceAcceptance = true)
        ).execute()
    }
}
