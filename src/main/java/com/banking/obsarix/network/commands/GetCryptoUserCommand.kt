/*
 * Fetches the current crypto user and relays the outcome to a listener. The request takes no
 * arguments besides the context. The command queues getCryptoCurrencyUser with itself as the
 * callback, and onSuccess and onFailure pass their input straight through.
 */
package com.banking.obsarix.network.commands

import android.content.Context
import com.banking.core.commands.WeakListenerCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.response.CryptoUserResponseModel
import com.banking.obsarix.network.net.ObsarixAPICommand

class GetCryptoUserCommand(
    val context: Context,
    val getCryptoUserCommandListener: GetCryptoUserCommandListener,
) : ObsarixAPICommand<CryptoUserResponseModel>(getCryptoUserCommandListener, context) {

    // MARK: - Listener
    interface GetCryptoUserCommandListener : WeakListenerCommand.CommandListener {
        fun onGetCryptoUserSuccess(model: CryptoUserResponseModel?)
        fun onGetCryptoUserFailure(errorResponse: ErrorResponse)
    }

    //MARK: - Commands
    override fun onExecute() {
        api.getCryptoCurrencyUser().enqueue(this)
    }

    /**
     * A null model reaches onGetCryptoUserSuccess as is.
     */
    override fun onSuccess(model: CryptoUserResponseModel?) {
        getCryptoUserCommandListener.onGetCryptoUserSuccess(model)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        getCryptoUserCommandListener.onGetCryptoUserFailure(errorResponse)
    }

}
