/*
 * Loads account transactions for a date range and hands them to a TransactionHistoryFragment. The
 * request values come from a string map. TransactionHistoryHandler converts the response into a
 * data container, which is stored in the SessionManager before the fragment is refreshed. Failures
 * go straight to the fragment's handleErrorResponse.
 */
package com.banking.core.commands

import android.content.Context
import app.session.SessionManager
import com.banking.bankinglibrary.activities.fragment.TransactionHistoryFragment
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler
import com.banking.core.models.response.AccountTransactionsModel
import com.banking.core.models.response.ErrorResponse
import logging.AppLogger

class GetTransactionHistoryCommand(context: Context, private val params:HashMap<String, String>, private val listener: GetTransactionHistoryListener): ApiCommand<Any?>(listener, context) {

    interface GetTransactionHistoryListener : WeakListenerCommand.CommandListener


    override fun onExecute() {
        AppLogger.log("Executing getting transaction history request! ")

        // Each value is read by its exact key, so a missing key yields null, which is passed on to
        // getTransactions unchanged.
        val accountId = params.get("accountId");
        val locationId = params.get("locationId");
        val dateRangeStart = params.get("dateRangeStart");
        val dateRangeEnd = params.get("dateRangeEnd");

        val getSingleRecipientCall = api.getTransactions(accountId, locationId, dateRangeStart, dateRangeEnd)
        getSingleRecipientCall.enqueue(this)
    }

    override fun onSuccess(data: Any?) {
        // A null body is allowed through the cast and then skipped by the let below, while any
        // other type throws ClassCastException.
        val data: AccountTransactionsModel? = data as AccountTransactionsModel?
        AppLogger.log("Account Transaction History Response data received!")
        (listener as TransactionHistoryFragment).apply {
            data?.let {
                val dataContainer = TransactionHistoryHandler.getEpoxyTransactionHistoryResponse(it);
                SessionManager.getInstance().putDataContainer(dataContainer)
                // Called with false here, whereas the recipient and scheduled-transfer commands
                // pass true.
                refreshAfterError(false)
            }
        }
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.log("Account Transaction History Error response received! : " + errorResponse.message)
        (listener as TransactionHistoryFragment).handleErrorResponse(errorResponse)
    }
}
