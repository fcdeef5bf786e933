package com.banking.core.commands

import android.content.Context
import com.banking.bankinglibrary.activities.fragment.ScheduledTransferFragment
import com.banking.bankinglibrary.utils.TransferUtils
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.SubscriptionsModel
import app.session.SessionManager
import logging.AppLogger

/**
 * A custom class to make a Get scheduled transfers API call and to handle
 * callbacks from the generic onResponse and onFailure callbacks implemented
 * by the ApiCommand and BaseNetworkCommand class.
 */
class GetScheduledTransfersCommand(context: Context, private val listener: GetScheduledTransfersListener) :
    ApiCommand<Any?>(listener, context) {

    /**
     * Executing the get scheduled transfer command
     */
    override fun onExecute() {
        AppLogger.info("ScheduledTransfers Executing getScheduledTransfersInfo request! ")
        // The request always uses this fixed value.
        api.getScheduledTransfers("scheduled_transfers").enqueue(this)
    }

    /**
     * Overriding onFailureResponse callback
     *
     * @param errorResponse the server error response body.
     */
    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.info("ScheduledTransfers Error response received! : $errorResponse")
        // The listener must be a ScheduledTransferFragment, otherwise the cast throws.
        val fragment = listener as ScheduledTransferFragment
        fragment.handleErrorResponse(errorResponse)
    }

    /**
     * Overriding onSuccess callback
     *
     * @param data the response body.
     */
    override fun onSuccess(data: Any?) {
        val responseModel = data as SubscriptionsModel?
        AppLogger.info("ScheduledTransfers Response data received!")
        val fragment = listener as ScheduledTransferFragment
        if (responseModel != null) {
            // A null subscriptions list leaves the session unchanged but the fragment still
            // refreshes.
            responseModel.subscriptions?.let {
                val subscriptionsList = it.size
                val subscriptions = TransferUtils.buildSubscriptions(it)
                // The subscriptions are stored before the refresh so the fragment reads the new
                // data.
                SessionManager.getInstance().putDataContainer(subscriptions)
            }
            fragment.refreshAfterError(true)
        }
    }

    /**
     * A custom listener to handle the get scheduled transfers the call backs
     */
    interface GetScheduledTransfersListener : CommandListener
}
