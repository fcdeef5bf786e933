package com.banking.core.commands

import android.content.Context
import com.banking.bankinglibrary.activities.fragment.TransferAmountFragment
import com.banking.bankinglibrary.utils.TransferUtils
import com.banking.core.models.response.DeleteSingleRecipientResponseModel
import com.banking.core.models.response.ErrorResponse
import logging.AppLogger

/**
 * A custom class to make a Delete Recipient API call and to handle
 * callbacks from the generic onResponse and onFailure callbacks implemented
 * by the ApiCommand and BaseNetworkCommand class.
 */
class DeleteIntraFiRecipientCommand(context: Context, private val recipientParams: HashMap<String, String>, deletedSingleRecipientCommandListener: TransferAmountFragment) :
    ApiCommand<Any?>(deletedSingleRecipientCommandListener, context) {

    /**
     * A local reference to the commands callback listener.
     */
    private val listener: DeleteIntraFiRecipientListener

    /**
     * Executing the delete Single IntraFIRecipient command
     */
    override fun onExecute() {
        AppLogger.info("IntraFI Executing delete Single IntraFIRecipient request! ")
        // A missing key becomes the text "null" through toString, and that text is sent as the
        // value.
        val recipientId = recipientParams["recipientId"].toString()
        val recipientAccountNumber = recipientParams["recipientAccountNumber"].toString()
        val recipientNickname = recipientParams["recipientNickname"].toString()
        val recipientLastname = recipientParams["recipientLastname"].toString()
        // All four values are passed in this order to deleteRecipient.
        api.deleteRecipient(recipientId, recipientAccountNumber, recipientNickname, recipientLastname).enqueue(this)
    }

    /**
     * Overriding onFailureResponse callback
     *
     * @param errorResponse the server error response body.
     */
    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.info("IntraFI Error response received! : $errorResponse")
        // The cast requires the listener to be a TransferAmountFragment; the constructor type
        // guarantees this.
        val fragment = listener as TransferAmountFragment
        // Clearing the selected recipient lets the fragment drop the recipient it was deleting
        // even when the call fails.
        fragment.recipientContainer = null
        fragment.handleErrorResponse(errorResponse)
    }

    /**
     * Overriding onSuccess callback
     *
     * @param data the response body.
     */
    override fun onSuccess(data: Any?) {
        val responseModel = data as DeleteSingleRecipientResponseModel?
        AppLogger.info("IntraFI Response data received!")
        val fragment = listener as TransferAmountFragment
        // The recipient must still be set here, since it is read before being cleared on the next
        // line.
        fragment.recipientContainer.nickName
        fragment.recipientContainer = null


        // Cached subscriptions can refer to the deleted recipient, so they are dropped before the
        // fragment refreshes.
        TransferUtils.clearSubscriptionCache()
        fragment.refreshAfterError(true)
    }

    /**
     * Constructor, which saves the listener reference and encode any request parameters.
     */
    init {
        // The fragment is stored under the listener interface type and cast back in the callbacks.
        listener = deletedSingleRecipientCommandListener
    }

    /**
     * A custom listener to handle the delete recipient call backs
     */
    interface DeleteIntraFiRecipientListener : CommandListener
}
