/*
 * Sends an account-preferences favorites update and only signals success or failure to the
 * listener; the response body is cast but not passed on.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.request.AccountPreferencesUpdateFavoritesRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel
import logging.AppLogger

class PutFavoritesUpdateCommand(context: Context, requestBody: AccountPreferencesUpdateFavoritesRequestBody?, val listener : PutFavoritesUpdateListener): ApiCommand<Any?>(listener, context) {
    /**
     * Nullable, and passed to updateFavorites as it is, with no null check here.
     */
    private val requestBody : AccountPreferencesUpdateFavoritesRequestBody? = requestBody

    interface PutFavoritesUpdateListener : WeakListenerCommand.CommandListener {
        fun onUpdateSuccess()
        fun onUpdateFailure(errorResponse: ErrorResponse)
    }

    override fun onExecute() {
        AppLogger.log("Executing PUT account preferences nickname update request")
        val putCall = api.updateFavorites(requestBody)
        putCall.enqueue(this)
    }

    override fun onSuccess(data: Any?) {
        // The cast only checks the type: null passes, another type throws ClassCastException, and
        // the value is then unused.
        val data : EmptyResponseModel? = data as EmptyResponseModel?
        AppLogger.log("Update account preferences nickname succeeded.")
        listener.onUpdateSuccess()
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.log("Update account preference visibility response error: " + errorResponse.message)
        // The ErrorResponse is forwarded unchanged after its message is logged.
        listener.onUpdateFailure(errorResponse)
    }

}
