package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import logging.AppLogger

/**
 * A custom class to make a Delete Transfers API call and to handle
 * callbacks from the generic onResponse and onFailure callbacks implemented
 * by the ApiCommand and BaseNetworkCommand class.
 */
class DeleteScheduledTransfersCommand(context: Context, private val subscriptionId: String, private val listener: DeleteScheduledTransfersListener) :
    ApiCommand<Any?>(listener, context) {

    /**
     * Executing the get delete scheduled transfer command
     */
    override fun onExecute() {
        AppLogger.info("Delete ScheduledTransfers Executing deleteScheduledTransfersInfo request! ")
        // The command itself is the callback, so the generic response handling in the base class
        // routes results to onSuccess or onFailure.
        api.cancelScheduledTransfer(subscriptionId).enqueue(this)
    }

    /**
     * Overriding onFailureResponse callback
     *
     * @param errorResponse the server error response body.
     */
    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.info("Delete ScheduledTransfers Error response received! : $errorResponse")
        // The listener is held strongly by this class, so it is notified even after cancel clears
        // the weak reference.
        listener.onDeleteError(errorResponse)
    }

    /**
     * Overriding onSuccess callback
     *
     * @param data the response body.
     */
    override fun onSuccess(data: Any?) {
        AppLogger.info("Delete ScheduledTransfers Response data received!")
        // The body is not used; only success is reported and no data is passed on.
        listener.onDeleteSuccess()
    }

    /**
     * A custom listener to handle the delete scheduled transfers call backs
     */
    interface DeleteScheduledTransfersListener : CommandListener {

        // A callback to handle successful delete data
        fun onDeleteSuccess()

        fun onDeleteError(errorResponse: ErrorResponse)
    }
}
