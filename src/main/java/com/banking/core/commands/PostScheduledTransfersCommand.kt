/*
 * Creates a scheduled transfer and, on success, stores the first subscription built by
 * TransferUtils.buildSubscriptions in the SessionManager, then refreshes the editing fragment. The
 * constructor keeps the SRTEditSubscriptionFragment both as the base command's listener and as the
 * PostScheduledTransfersListener field, so that fragment type implements the interface. Errors go
 * to its handleErrorResponse.
 */
package com.banking.core.commands

import android.content.Context
import app.session.SessionManager
import com.banking.bankinglibrary.activities.fragment.SRTEditSubscriptionFragment
import com.banking.bankinglibrary.utils.TransferUtils
import com.banking.core.models.request.ScheduleTransferRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.SubscriptionsModel
import logging.AppLogger

class PostScheduledTransfersCommand(context: Context, scheduleTransferRequestBody: ScheduleTransferRequestBody, listener: SRTEditSubscriptionFragment): ApiCommand<Any?>(listener, context) {

    private val requestBody: ScheduleTransferRequestBody = scheduleTransferRequestBody
    val listener: PostScheduledTransfersListener = listener

    interface PostScheduledTransfersListener : WeakListenerCommand.CommandListener

    override fun onExecute() {
        AppLogger.log("Post ScheduledTransfers Executing postScheduledTransfersInfo request! ")
        // The fixed string "scheduled_transfers" is sent alongside the body, and the reply is
        // handled later in onSuccess or onFailure.
        val postScheduledTransfersCall = api.scheduleTransfer("scheduled_transfers", requestBody)
        postScheduledTransfersCall.enqueue(this)
    }

    override fun onSuccess(data: Any?) {
        val data: SubscriptionsModel? = data as SubscriptionsModel?
        AppLogger.log("Post ScheduledTransfers Response data received!")
        (listener as SRTEditSubscriptionFragment).apply {
            data?.let {
                val totalNumberOfSubscriptions = it.subscriptions?.size
                // Only the first entry built from the returned list is kept, and it is stored only
                // when non-null.
                val subscription = TransferUtils.buildSubscriptions(it.subscriptions).subscriptions[0]
                subscription?.let {
                    SessionManager.getInstance().putDataContainer(subscription)
                }
                // Runs for any non-null body, even when no subscription was stored.
                refreshAfterError(true)
            }
        }
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.log("Post ScheduledTransfers Error response received! : " + errorResponse.message)
        (listener as SRTEditSubscriptionFragment).handleErrorResponse(errorResponse)
    }
}
