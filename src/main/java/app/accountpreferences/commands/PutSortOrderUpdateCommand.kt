/*
 * Sends a sort order update for account preferences and reports success or failure to a listener.
 * The caller supplies the request body up front. onExecute enqueues api.updateSortOrder with the
 * command as callback, and onSuccess or onFailure then logs and calls the matching listener
 * method. The success callback takes no arguments.
 */
package app.accountpreferences.commands

import android.content.Context
import com.banking.core.commands.ApiCommand
import com.banking.core.commands.WeakListenerCommand
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateSortOrderRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel
import logging.AppLogger

class PutSortOrderUpdateCommand(context: Context, val requestBody: AccountPreferenceUpdateSortOrderRequestBody, val listener: PutSortOrderUpdateCommandListener): ApiCommand<Any?>(listener, context) {
    override fun onExecute() {
        AppLogger.i("Executing PUT account preferences sortOrder update request")
        // The body given to the constructor is sent as is; to send a different order, build a new
        // command.
        api.updateSortOrder(requestBody).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.i("Update account preferences sortOrder response error: $errorResponse")
        // Failures go to the listener with the same ErrorResponse that was logged.
        listener.onSortOrderUpdateError(errorResponse)
    }

    override fun onSuccess(res: Any?) {
        // A null body passes the nullable cast. A non-null body of any type other than
        // EmptyResponseModel throws ClassCastException, and then onSortOrderUpdated is never
        // called.
        val emptyResponse = res as EmptyResponseModel?
        AppLogger.i("Update account preferences sortOrder succeeded.")
        listener.onSortOrderUpdated()
    }

    interface PutSortOrderUpdateCommandListener : WeakListenerCommand.CommandListener {
        /**
         * Called when req was fine.
         */
        fun onSortOrderUpdated()

        /**
         * Callback to deliver errors.
         *
         * @param res The error response object.
         */
        fun onSortOrderUpdateError(res: ErrorResponse)
    }
}
