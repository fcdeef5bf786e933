/*
 * Sends a transfer request body to getTransferFee with the fixed flag "true". The parsed
 * TransferResponseModel or the error is forwarded to the listener's test-transfer callbacks, and
 * no session state is read or written.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.request.TransferMoneyRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.TransferResponseModel
import logging.AppLogger

class PostTestTransferMoneyCommand(
        context: Context,
        requestBody: TransferMoneyRequestBody,
        private val listener: PostTestTransferMoneyListener) : ApiCommand<Any?>(listener, context) {

    /**
     * Constant passed as the first argument of getTransferFee on every execution.
     */
    private val testFlag: String = "true"
    private val requestBody: TransferMoneyRequestBody = requestBody

    interface PostTestTransferMoneyListener : WeakListenerCommand.CommandListener {
        fun onTestTransferSuccess(response: TransferResponseModel)
        fun onTestTransferFailure(errorResponse: ErrorResponse)
    }

    override fun onExecute() {
        AppLogger.log("Executing Transfer Money Post Test-Transfer request! ")
        // Enqueued with this command as the callback, so results come back through onSuccess or
        // onFailure.
        val transferMoneyCall = api.getTransferFee(testFlag, requestBody)
        transferMoneyCall.enqueue(this)
    }

    override fun onSuccess(data: Any?) {
        // Non-null cast: a null or differently typed body throws before the listener is called.
        val data = data as TransferResponseModel
        AppLogger.log("Test Transfer Money Response data received!")
        listener.onTestTransferSuccess(data)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.log("Test Transfer Money Error response received! : " + errorResponse.message)
        listener.onTestTransferFailure(errorResponse)
    }
}
