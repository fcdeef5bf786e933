/*
 * Fetches the account preferences configuration through the inherited api client and reports the
 * result to the listener given at construction. onExecute enqueues the request with the command
 * itself as the callback. The response then comes back through onSuccess or onFailure, and each
 * one logs and forwards to the matching listener method.
 */
package app.accountpreferences.commands

import android.content.Context
import com.banking.core.commands.ApiCommand
import com.banking.core.commands.WeakListenerCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import logging.AppLogger

class GetAccountPreferencesConfigurationCommand(context: Context, val listener: GetAccountPreferencesConfigurationCommandListener): ApiCommand<Any?>(listener, context) {
    override fun onExecute() {
        AppLogger.i("Account Preferences executing get configuration request.")
        // Passing this as the callback is what routes the response back into onSuccess and
        // onFailure below.
        api.getAccountPreferencesConfig().enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.i("Account Preferences Configuration response error: $errorResponse")
        // The error object is forwarded unchanged, so the listener gets the same ErrorResponse
        // that was just logged.
        listener.onConfigurationError(errorResponse)
    }

    override fun onSuccess(res: Any?) {
        // With a nullable cast, a null body passes through as null. A non-null body of any other
        // type throws ClassCastException before the listener is reached.
        val configurationResponse = res as AccountPreferencesConfigurationResponseModel?
        AppLogger.i("Account Preferences Configuration response data received!")
        // Listeners must handle a null model, because the cast result is passed on without a null
        // check.
        listener.onConfigurationReceived(configurationResponse)
    }

    interface GetAccountPreferencesConfigurationCommandListener : WeakListenerCommand.CommandListener {
        /**
         * Callback to deliver Account Preferences Configuration.
         * @param response The generated preferences configuration data model.
         */
        fun onConfigurationReceived(response: AccountPreferencesConfigurationResponseModel?)

        /**
         * Callback to deliver errors.
         * @param res The generated error response model.
         */
        fun onConfigurationError(res: ErrorResponse)
    }
}
