/*
 * Fetches one recipient by id and, on success, wraps it in an EpoxyIntraFIRecipientResponse that
 * is stored in the SessionManager before the fragment is refreshed. Both result paths cast the
 * listener to LoanOverpaymentFragment, so the listener has to be that type; errors go to its
 * handleErrorResponse.
 */
package com.banking.core.commands

import android.content.Context
import app.session.SessionManager
import com.banking.bankinglibrary.activities.fragment.TransferAmountFragment as LoanOverpaymentFragment
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientResponse
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.RecipientModel
import logging.AppLogger

class GetSingleRecipientCommand(context: Context, private val recipientId:String, private val listener: GetSingleRecipientListener): ApiCommand<Any?>(listener, context) {

    interface GetSingleRecipientListener : WeakListenerCommand.CommandListener

    override fun onExecute() {
        AppLogger.log("IntraFI Executing getSingleRecipientInfo request! ")
        val getSingleRecipientCall = api.getRecipient( recipientId)
        // Passes this command as the callback, so the reply is handled later in onSuccess or
        // onFailure rather than here.
        getSingleRecipientCall.enqueue(this)
    }

    override fun onSuccess(data: Any?) {
        // A null body passes this nullable cast, but a body of any other type throws
        // ClassCastException.
        val data: RecipientModel? = data as RecipientModel?
        AppLogger.log("IntraFI Response data received!")
        (listener as LoanOverpaymentFragment).apply {
            // A null body skips both the session update and the refresh, leaving the fragment
            // untouched.
            data?.let {
                val dataContainer = EpoxyIntraFIRecipientResponse(it)
                SessionManager.getInstance().putDataContainer(dataContainer)
                refreshAfterError(true)
            }
        }
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.log("IntraFI Error response received! : " + errorResponse.message)
        (listener as LoanOverpaymentFragment).handleErrorResponse(errorResponse)
    }
}
