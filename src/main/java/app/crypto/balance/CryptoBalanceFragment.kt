/*
 * Displays a crypto account balance in a fragment whose view state lives in a state manager
 * obtained from ViewModelProvider. On each view creation it reuses the interactor stored on that
 * state manager, or builds and wires a new one, then subscribes to the loading, account and error
 * values for the view lifecycle. When the host activity is a CryptoTradeController the account is
 * fetched through the interactor; otherwise it is bound at once from s_2 or the state manager's
 * default. The binding has to be inflated before any direct call to bindAccount.
 */
package app.crypto.balance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.s_2
import cryptobalance.CryptoBalanceListener
import javax.inject.Inject
import androidx.lifecycle.ViewModelProvider
import app.ui.bindings.CryptoBalanceRoot
import app.callbacks.AlertDialogFragment
import app.callbacks.ResponseCallback
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.nydig.flow.balance.statemanager.CryptoBalanceStateManager
import com.banking.nydig.flow.balance.statemanager.CryptoBalanceStateManagerFactory
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.obsarix.network.models.response.trading.CryptoUserAccountResponseModel
import obsarix.callbacks.CryptoUserCallbackHandler
import interactors.CryptoBalanceInteractor
import interactors.CryptoBalanceInteractorImpl
import app.crypto2.CryptoSessionHolder
import theme.DefaultDialogStyle as ApprovalHolder
import java.lang.ref.WeakReference

class CryptoBalanceFragment @Inject constructor() : BankingFragment(), CryptoBalanceListener, ResponseCallback {

    lateinit var accountID: String

    lateinit var binding: CryptoBalanceRoot
    lateinit var stateManager: CryptoBalanceStateManager
    lateinit var interactor: CryptoBalanceInteractor

    /**
     * Pushes the account into the balance view, passes this fragment to setupView, then runs
     * setUpWidget; binding must already be assigned, or the lateinit access throws.
     */
    fun bindAccount(cryptoUserAccounts: CryptoUserAccountResponseModel) {
        binding.balanceView.updateBalance(cryptoUserAccounts)
        binding.balanceView.setupView(this)
        binding.balanceView.setUpWidget()
    }

    /** Shows the loaded crypto account (same as [bindAccount]). */
    fun showBalance(cryptoUserAccounts: CryptoUserAccountResponseModel) {
        bindAccount(cryptoUserAccounts)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val stateManagerFactory = CryptoBalanceStateManagerFactory()
        stateManager =
            ViewModelProvider(this, stateManagerFactory).get(CryptoBalanceStateManager::class.java)
        // The state manager outlives view recreation, so an interactor stored on it is reused.
        // Only when none exists is a new one built, stored as the state manager's observer, and
        // given a session holder that refers back to the state manager weakly.
        stateManager.stateObserver?.let {
            interactor = it
        } ?: kotlin.run {
            val sessionHolder = CryptoSessionHolder(0)
            val interactorImpl = CryptoBalanceInteractorImpl()
            interactorImpl.sessionHolder = sessionHolder
            stateManager.stateObserver = interactorImpl
            sessionHolder.stateManagerReference = WeakReference(stateManager)
            interactor = interactorImpl
        }
        (interactor as? CryptoBalanceInteractorImpl)?.callbackHandler = CryptoUserCallbackHandler(requireActivity())

        stateManager.currentLoadingState.value.observe(viewLifecycleOwner) {
            // True maps to DEFAULT_VALUE (0) and false to 1000, so only the end of loading reaches
            // dismissLoading.
            onStatusChanged(if (it) DEFAULT_VALUE else 1000)
        }
        stateManager.currentCryptoUserAccountResponseObserver.value.observe(viewLifecycleOwner) { cryptoUserAccountResponseModel ->
            bindAccount(cryptoUserAccountResponseModel)
        }
        stateManager.currentErrorState.value.observe(viewLifecycleOwner) {
            onErrorCode(if (it) 1 else DEFAULT_VALUE)
        }
        binding = CryptoBalanceRoot.inflate(inflater, container, false)
        // Takes the id of the first account, or an empty string when the list is null or empty.
        accountID = s_2.cryptoUser.accounts?.firstOrNull()?.id ?: ""
        if (activity is CryptoTradeController) {
            interactor.fetchAccount(accountID)
        } else {
            // The account from s_2, or the state manager's default when that is null, is shown
            // without a fetch; this works only because binding is assigned above.
            bindAccount(s_2.cryptoUserAccount ?: stateManager.defaultAccount)
        }

        return binding.rootLayout
    }

    override fun showInfoDialog(title: String, message: String, button: String) {
        // Shows an info dialog with this fragment as its callback target, using the given title,
        // message and button text, under the tag RoundedCornerDialog.
        AlertDialogFragment.Factory.newInstance(
            6000,
            this,
            IconDrawableType.INFO_ICON,
            summary = message,
            primaryButtonText = button,
            title = title,
            action = ApprovalHolder
        ).show(requireActivity().supportFragmentManager, "RoundedCornerDialog")
    }

    override fun onMessage(action: String) {

    }

    override fun onErrorCode(errorCode: Int) {

    }

    override fun onStatusChanged(transactionStatus: Int) {
        // Any other status, including DEFAULT_VALUE, leaves the loading indicator as it is.
        if (transactionStatus == 1000) {
            dismissLoading()
        }
    }
    companion object {
        const val DEFAULT_VALUE = 0
    }
}
