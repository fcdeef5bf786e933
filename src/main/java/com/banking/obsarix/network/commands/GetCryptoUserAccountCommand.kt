/*
 * Fetches the crypto user accounts for one account ID and reports the result to a listener.
 * onExecute queues getCryptoUserAccounts with the command itself as the callback. The onSuccess
 * and onFailure overrides relay the outcome to the matching listener method without changing it.
 */
package com.banking.obsarix.network.commands

import android.content.Context
import com.banking.core.commands.WeakListenerCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.response.trading.CryptoUserAccountResponseModel
import com.banking.obsarix.network.net.ObsarixAPICommand

class GetCryptoUserAccountCommand(
    val context: Context,
    val cryptoUserAccountCommandListener: GetCryptoUserAccountCommandListener,
    val accountID: String,
) : ObsarixAPICommand<CryptoUserAccountResponseModel>(cryptoUserAccountCommandListener, context) {

    // MARK: - Listener
    interface GetCryptoUserAccountCommandListener : WeakListenerCommand.CommandListener {
        fun onGetCryptoUserAccountCommandSuccess(model: CryptoUserAccountResponseModel?)
        fun onGetCryptoUserAccountCommandFailure(errorResponse: ErrorResponse)
    }

    //MARK: - Commands
    override fun onExecute() {
        api.getCryptoUserAccounts(accountID).enqueue(this)
    }

    /**
     * A null model is relayed unchanged, so onGetCryptoUserAccountCommandSuccess must handle null.
     */
    override fun onSuccess(model: CryptoUserAccountResponseModel?) {
        cryptoUserAccountCommandListener.onGetCryptoUserAccountCommandSuccess(model)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        cryptoUserAccountCommandListener.onGetCryptoUserAccountCommandFailure(errorResponse)
    }

}
