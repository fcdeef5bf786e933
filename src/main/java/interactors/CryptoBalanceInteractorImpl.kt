package interactors

import app.crypto2.CryptoSessionHolder
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.commands.GetCryptoUserAccountCommand
import com.banking.obsarix.network.models.response.trading.CryptoUserAccountResponseModel
import obsarix.callbacks.CryptoUserAccountCallback
import obsarix.callbacks.CryptoUserCallbackHandler

/**
 * Loads the crypto account through the user callback handler and passes the result to the
 * balance state manager through the session holder (the balance presenter).
 */
class CryptoBalanceInteractorImpl : CryptoBalanceInteractor, CryptoUserAccountCallback {

    lateinit var sessionHolder: CryptoSessionHolder

    lateinit var callbackHandler: CryptoUserCallbackHandler

    override fun fetchAccount(accountId: String) {
        sessionHolder.stateManagerReference?.get()?.showLoading()
        callbackHandler.accountListener = this
        GetCryptoUserAccountCommand(callbackHandler.context, callbackHandler, accountId).execute()
    }

    override fun onSuccess(account: CryptoUserAccountResponseModel) {
        sessionHolder.deliverResponse(account)
        sessionHolder.notifyDone()
    }

    override fun onFailure(error: ErrorResponse) {
        sessionHolder.stateManagerReference?.get()?.apply {
            hideLoading()
            showError()
        }
    }
}
