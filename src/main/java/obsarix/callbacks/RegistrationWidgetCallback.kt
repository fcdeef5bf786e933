package obsarix.callbacks

import com.banking.core.models.response.ErrorResponse

/**
 * Result of loading the registration widget texts.
 */
interface RegistrationWidgetCallback {
    fun onRegistrationWidgetLoaded()
    fun onGetRegistrationWidgetConfigurationFailure(error: ErrorResponse)
}
