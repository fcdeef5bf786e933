/*
 * Connects a presenter to transaction loading and to navigation. `loadTransactions` installs a
 * listener on the repository that forwards success to `presenter.onSuccess` and failure to
 * `presenter.onError`, then executes `GetSelbeTorCommand`. All three lateinit fields must be
 * assigned before use, or access throws `UninitializedPropertyAccessException`.
 */
package app.selbetor

import android.content.Context

import androidx.appcompat.app.s_2

import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.commands.GetSelbeTorCommand
import com.banking.obsarix.network.models.response.Account
import com.banking.obsarix.network.models.response.SelbeTorResponseModel

import obsarix.callbacks.CryptoTradeCallbackHandler
import obsarix.callbacks.TransactionsListener

import transactions.TransactionsCallback

import navigation.ActivityNavigator

class SelbeTorInteractorImpl : SelbeTorInteractor {

    lateinit var transactionsRepository: CryptoTradeCallbackHandler
    lateinit var _router: ActivityNavigator
    lateinit var presenter:TransactionsCallback

    override fun openTransaction(
        context:Context?,
        contextTransaction: String,
        isFromVoiceCommand: Boolean
    ) {
        // The context is forced non-null, so a null context throws `NullPointerException` before
        // navigation.
        _router.openTransactionDetail(context!!,contextTransaction,isFromVoiceCommand)
    }

    private val transactionsListener: TransactionsListener = object : TransactionsListener {
        override fun onGetSelbeTorSuccess(transactions: SelbeTorResponseModel) {
            presenter.onSuccess(transactions)
        }

        override fun onGetSelbeTorFailure(error: ErrorResponse) {
            presenter.onError(error)
        }
    }

    override fun loadTransactions() {
        // The listener is installed before the command executes so that its result reaches the
        // presenter.
        transactionsRepository.transactionsListener = transactionsListener
        var accountId = ""
        // With no accounts, or a first account whose id is null, the account id stays empty. A
        // null user id likewise becomes an empty client id.
        var account: Account? = s_2.cryptoUser.accounts?.firstOrNull()
        if (account?.id != null) {
            accountId = account.id
        }
        val clientId = s_2.cryptoUser.id ?: ""
        GetSelbeTorCommand(
            transactionsRepository.context,
            transactionsRepository,
            accountId, clientId
        ).execute()
    }
}
