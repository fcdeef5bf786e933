/*
 * Edits an existing scheduled transfer through editScheduledTransfer and follows the same success
 * path as the post variant. The returned subscriptions go through
 * TransferUtils.buildSubscriptions, the first result is stored in the SessionManager, and the
 * SRTEditSubscriptionFragment is refreshed. The fragment passed in serves as both the base
 * listener and the PutScheduledTransfersListener field, and receives errors via
 * handleErrorResponse.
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

class PutScheduledTransfersCommand(context: Context, scheduleTransferRequestBody: ScheduleTransferRequestBody, listener: SRTEditSubscriptionFragment): ApiCommand<Any?>(listener, context) {

    private val requestBody: ScheduleTransferRequestBody = scheduleTransferRequestBody
    val listener: PutScheduledTransfersListener = listener

    interface PutScheduledTransfersListener : WeakListenerCommand.CommandListener

    override fun onExecute() {
        AppLogger.log("Put ScheduledTransfers Executing putScheduledTransfersInfo request! ")
        // Sends the fixed string "scheduled_transfers" with the body, and the outcome is handled
        // later in onSuccess or onFailure.
        val putScheduledTransfersCall = api.editScheduledTransfer("scheduled_transfers", requestBody)
        putScheduledTransfersCall.enqueue(this)
    }

    override fun onSuccess(data: Any?) {
        val data: SubscriptionsModel? = data as SubscriptionsModel?
        AppLogger.log("Put ScheduledTransfers Response data received!")
        (listener as SRTEditSubscriptionFragment).apply {
            data?.let {
                val totalNumberOfSubscriptions = it.subscriptions?.size
                // Only the first built subscription is kept, and it is stored in the session only
                // when non-null.
                val subscription = TransferUtils.buildSubscriptions(it.subscriptions).subscriptions[0]
                subscription?.let {
                    SessionManager.getInstance().putDataContainer(subscription)
                }
                // Called for every non-null body, whether or not a subscription was stored above.
                refreshAfterError(true)
            }
        }
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.log("Put ScheduledTransfers Error response received! : " + errorResponse.message)
        (listener as SRTEditSubscriptionFragment).handleErrorResponse(errorResponse)
    }
}
