package com.banking.core.commands

import android.content.Context
import com.banking.bankinglibrary.activities.fragment.TransferAmountFragment
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.RecipientsResponseModel
import app.session.SessionManager
import logging.AppLogger

/**
 * A custom class to make a Get Recipients API call and to handle
 * callbacks from the generic onResponse and onFailure callbacks implemented
 * by the ApiCommand and BaseNetworkCommand class.
 */
class GetRecipientsCommand(context: Context, private val listener: GetRecipientsListener) :
    ApiCommand<Any?>(listener, context) {

    /**
     * Executing the get Recipients command
     */
    override fun onExecute() {
        AppLogger.info("IntraFI Executing get list of Recipients request.")
        // Results come back to this command through onSuccess and onFailure.
        api.getRecipients().enqueue(this)
    }

    /**
     * Overriding onFailureResponse callback
     *
     * @param errorResponse the server error response body.
     */
    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.info("IntraFI Error response received! : $errorResponse")
        // The listener must be a RecipientLoader, because the error is handled by the fragment it
        // holds.
        val recipientLoader = listener as TransferAmountFragment.RecipientRowLoader
        recipientLoader.fragment.handleErrorResponse(errorResponse)
    }

    /**
     * Overriding onSuccess callback
     *
     * @param data the response body.
     */
    override fun onSuccess(data: Any?) {
        val responseModel = data as RecipientsResponseModel?
        AppLogger.info("IntraFI Response data received!")
        // A listener of another type makes this cast throw.
        val recipientLoader = listener as TransferAmountFragment.RecipientRowLoader
        // A null body stores nothing and does not refresh the fragment.
        responseModel?.let {
            val recipientsResponse =
                IntraFIRecipientsUtils.createIntraFIRecipientsResponse(responseModel.recipientsList)
            // The recipients are stored in the session before the refresh so the fragment can read
            // them.
            SessionManager.getInstance().putDataContainer(recipientsResponse)
            recipientLoader.fragment.refreshAfterError(true)
        }
    }

    /**
     * A custom listener to handle the get recipients call backs
     */
    interface GetRecipientsListener : CommandListener
}
