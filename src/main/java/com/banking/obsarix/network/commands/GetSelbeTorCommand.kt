/*
 * Fetches a SelbeTor response for a given account ID and user ID and relays it to a listener.
 * onExecute passes both IDs to getSelbeTor, account first, and queues the call with the command as
 * the callback. onSuccess and onFailure forward their input unchanged, a null model included.
 */
package com.banking.obsarix.network.commands

import android.content.Context
import com.banking.core.commands.WeakListenerCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.response.SelbeTorResponseModel
import com.banking.obsarix.network.net.ObsarixAPICommand

class GetSelbeTorCommand(
    val context: Context,
    val listener: Listener,
    val accountId: String,
    val userId: String
) : ObsarixAPICommand<SelbeTorResponseModel>(listener, context) {

    interface Listener : WeakListenerCommand.CommandListener {
        fun onGetSelbeTorSuccess(responseModel: SelbeTorResponseModel?)
        fun onGetSelbeTorFailure(errorResponse: ErrorResponse)
    }

    override fun onExecute() {
        api.getSelbeTor(accountId, userId).enqueue(this)
    }

    override fun onSuccess(model: SelbeTorResponseModel?) {
        listener.onGetSelbeTorSuccess(model)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        listener.onGetSelbeTorFailure(errorResponse)
    }
}
