/*
 * Submits a transfer for one account by calling transferMoney with a fixed flag, the account id
 * and the request body. It reports the TransferResponseModel or the error through the listener's
 * transfer callbacks. Like the test-transfer command it keeps no session state; the two differ in
 * the API method called and the extra account id.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.request.TransferMoneyRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.TransferResponseModel
import logging.AppLogger

class PostTransferMoneyCommand(
    context: Context,
    accountId: String,
    requestBody: TransferMoneyRequestBody,
    private val listener: PostTransferMoneyListener
) : ApiCommand<Any?>(listener, context) {

    /**
     * Always the string "true", sent as the first argument of transferMoney.
     */
    private val testFlag: String = "true"
    private val accountId: String = accountId
    private val requestBody: TransferMoneyRequestBody = requestBody

    interface PostTransferMoneyListener : WeakListenerCommand.CommandListener {
        fun onTransferSuccess(response: TransferResponseModel)
        fun onTransferFailure(errorResponse: ErrorResponse)
    }

    override fun onExecute() {
        AppLogger.log("Executing Transfer Money Post Actual-Transfer request! ")
        val transferMoneyCall = api.transferMoney(testFlag, accountId, requestBody)
        transferMoneyCall.enqueue(this)
    }

    override fun onSuccess(data: Any?) {
        // Non-null cast, so a null body throws rather than reaching onTransferSuccess.
        val data = data as TransferResponseModel
        AppLogger.log("Transfer Money Response data received!")
        listener.onTransferSuccess(data)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.log("Transfer Money Error response received! : " + errorResponse.message)
        listener.onTransferFailure(errorResponse)
    }

}
