/*
 * Sends a nickname update for account preferences and tells the listener whether it succeeded.
 * onExecute enqueues api.updateNickname with the command as callback, and the outcome returns
 * through onSuccess or onFailure. On success no response data reaches the listener, which only
 * learns that the update completed.
 */
package app.accountpreferences.commands

import android.content.Context
import com.banking.core.commands.ApiCommand
import com.banking.core.commands.WeakListenerCommand
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateNicknameRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel
import logging.AppLogger

class PutNicknameUpdateCommand(context: Context, val requestBody: AccountPreferenceUpdateNicknameRequestBody, val listener: PutNicknameUpdateCommandListener): ApiCommand<Any?>(listener, context) {
    override fun onExecute() {
        AppLogger.i("Executing PUT account preferences nickname update request")
        // requestBody is a val fixed at construction, so every run of this command sends the same
        // body.
        api.updateNickname(requestBody).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.i("Update account preference nickname response error: $errorResponse")
        // The ErrorResponse reaches the listener unchanged, after it has been logged.
        listener.onNicknameUpdateError(errorResponse)
    }

    override fun onSuccess(res: Any?) {
        // The cast checks the body type even though the value is not passed on. A null body
        // passes, while a non-null body that is not an EmptyResponseModel throws before
        // onNicknameUpdated is called.
        val emptyResponse = res as EmptyResponseModel?
        AppLogger.i("Update account preferences nickname succeeded.")
        listener.onNicknameUpdated()
    }

    interface PutNicknameUpdateCommandListener : WeakListenerCommand.CommandListener {
        /**
         * Called when req was fine.
         */
        fun onNicknameUpdated()

        /**
         * Callback to deliver errors.
         *
         * @param res The error response object.
         */
        fun onNicknameUpdateError(res: ErrorResponse)
    }
}
