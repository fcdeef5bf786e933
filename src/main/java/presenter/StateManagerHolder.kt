package presenter

import com.banking.obsarix.flow.registration.models.CreateCryptoUserResponse
import com.banking.obsarix.flow.registration.models.RegistrationWidgetModel
import com.banking.obsarix.flow.registration.models.UserEligibilityResponse
import java.lang.ref.WeakReference
import registrationstate.RegistrationStateListener

/**
 * Presenter of the crypto registration: passes the interactor's results on to the registration
 * state manager, held weakly (a cleared state manager drops them).
 */
internal class StateManagerHolder {

    var stateManager: WeakReference<out RegistrationStateListener> = WeakReference<RegistrationStateListener>(null)

    /** The last registration widget texts loaded. */
    var registrationWidgetModel: RegistrationWidgetModel? = null

    fun viewReference(): WeakReference<out RegistrationStateListener> = stateManager

    fun showLoading() {
        stateManager.get()?.showLoading()
    }

    fun hideLoading() {
        stateManager.get()?.hideLoading()
    }

    fun showUserEligibility(response: UserEligibilityResponse) {
        stateManager.get()?.setUserEligibilityResponse(response)
    }

    fun showCreateCryptoUserResponse(response: CreateCryptoUserResponse) {
        stateManager.get()?.setCreateCryptoUserResponse(response)
    }
}
