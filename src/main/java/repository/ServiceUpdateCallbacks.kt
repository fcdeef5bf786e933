package repository

import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel

/** Receives the account preferences configuration (feature switches and texts). */
interface ServiceUpdateCallbacks {
    fun onConfigurationSuccess(configuration: AccountPreferencesConfigurationResponseModel?)
    fun onConfigurationFailure(error: ErrorResponse)
}
