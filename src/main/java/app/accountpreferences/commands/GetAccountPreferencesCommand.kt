package app.accountpreferences.commands

import android.content.Context
import com.banking.core.commands.ApiCommand
import com.banking.core.commands.WeakListenerCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel
import logging.AppLogger

class GetAccountPreferencesCommand(context: Context, val listener: GetAccountPreferencesCommandListener): ApiCommand<Any?>(listener, context) {
    override fun onExecute() {
        AppLogger.i("Account Preferences executing get configuration request.")
        // This command is passed to enqueue as the callback, so the outcome is expected through
        // onFailure or onSuccess.
        api.getAccountPreferences().enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.i("Account Preferences data response error: $errorResponse")
        // The error passed here is never null.
        listener.onAccountPreferencesError(errorResponse)
    }

    override fun onSuccess(res: Any?) {
        // Nullable cast: a null body reaches the listener as null. A body of any other type throws
        // ClassCastException first.
        val configurationResponse = res as AccountPreferencesResponseModel?
        AppLogger.i("Account Preferences Configuration response data received!")
        listener.onAccountPreferencesLoaded(configurationResponse)
    }

    interface GetAccountPreferencesCommandListener : WeakListenerCommand.CommandListener {
        /**
         * Callback to deliver Account Preferences.
         * @param response The generated account preferences data model.
         */
        fun onAccountPreferencesLoaded(response: AccountPreferencesResponseModel?)

        /**
         * Callback to deliver errors.
         * @param res The generated error response model.
         */
        fun onAccountPreferencesError(res: ErrorResponse)
    }
}
