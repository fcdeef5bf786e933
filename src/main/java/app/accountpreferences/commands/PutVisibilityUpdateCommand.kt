/*
 * Sends a visibility update for account preferences and tells the listener whether it worked. The
 * request body is fixed at construction. onExecute enqueues api.updateVisibility with the command
 * as callback, and onSuccess or onFailure then logs and forwards to the listener. Success carries
 * no data, only the fact that the update went through.
 */
package app.accountpreferences.commands

import android.content.Context
import com.banking.core.commands.ApiCommand
import com.banking.core.commands.WeakListenerCommand
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateVisibilityRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel
import logging.AppLogger

class PutVisibilityUpdateCommand(context: Context, val requestBody: AccountPreferenceUpdateVisibilityRequestBody, val listener: PutVisibilityUpdateCommandListener): ApiCommand<Any?>(listener, context) {
    override fun onExecute() {
        AppLogger.i("Executing PUT account preferences nickname update request")
        // The command itself is the callback, which is how the response reaches onSuccess or
        // onFailure below.
        api.updateVisibility(requestBody).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.i("Update account preference visibility response error: $errorResponse")
        // The error is handed over unchanged after logging, so the listener gets the same object.
        listener.onVisibilityUpdateError(errorResponse)
    }

    override fun onSuccess(res: Any?) {
        // A null body passes this cast. A non-null body that is not an EmptyResponseModel throws
        // before onVisibilityUpdated runs, so the listener gets no callback.
        val emptyResponse = res as EmptyResponseModel?
        AppLogger.i("Update account preferences nickname succeeded.")
        listener.onVisibilityUpdated()
    }

    interface PutVisibilityUpdateCommandListener : WeakListenerCommand.CommandListener {
        /**
         * Called when req was fine.
         */
        fun onVisibilityUpdated()

        /**
         * Callback to deliver errors.
         *
         * @param res The error response object.
         */
        fun onVisibilityUpdateError(res: ErrorResponse)
    }
}
