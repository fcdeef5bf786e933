/*
 * Drives the crypto buy screen. The state manager comes from StateManagerFactory with type 0, and
 * is wired to a new interactor, presenter and callback handler only the first time. The callback
 * handler is re-pointed at this activity on every creation. Observers on the state manager's
 * LiveData show loading, retry, the selected account and the entry animation. Account picks from
 * the bottom sheet are posted back through the state manager, and closing the form opens trade
 * confirmation with the entered amount and the chosen account.
 */
package com.banking.obsarix.flow.buy.controller

import com.banking.nydig.flow.base.controller.BaseController
import android.os.Bundle
import androidx.appcompat.app.s_2
import buystate.BuyState
import com.banking.bankinglibrary.activities.fragment.ChangeObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.crypto.balance.CryptoBalanceFragment
import com.banking.obsarix.flow.buy.statemanager.CryptoBuyStateManager
import com.banking.obsarix.flow.buy.statemanager.StateManagerFactory
import com.banking.nydig.flow.buy.view.CryptoBuyView
import com.banking.nydig.flow.checkingaccountselector.CheckingAccountSelectorBottomSheetDialog
import com.banking.obsarix.network.models.response.CheckingAccountsModel
import com.banking.obsarix.network.models.response.CryptoTransactionSide
import com.banking.obsarix.network.models.response.InitialTransactionRequested
import app.trade.CryptoBuyLifecycle
import amountinput.AmountTextWatcher
import dagger.hilt.android.AndroidEntryPoint
import obsarix.callbacks.CryptoTradeCallbackHandler
import interaction.CryptoBuyInteractor
import java.lang.ref.WeakReference
import javax.inject.Inject
import navigation.ActivityNavigator
import com.banking.apigeeconnectionmodule.api.AccountPreferencesActions
import tradepresenter.TradeCallbackHolder

@AndroidEntryPoint(BaseController::class)
class CryptoBuyController : CryptoBuyLifecycle,
    Hilt_CryptoBuyController(),
    CheckingAccountSelectorBottomSheetDialog.OnAccountSelectedListener {
    private lateinit var stateManager: CryptoBuyStateManager
    private lateinit var interactor: CryptoBuyInteractor
    internal lateinit var view: CryptoBuyView

    @Inject
    lateinit var accountPreferencesActions: AccountPreferencesActions

    internal lateinit var checkingAccounts: List<CheckingAccountsModel>
    internal var selectedAccount: CheckingAccountsModel? = null

    @Inject
    lateinit var transactionHelper: CryptoBalanceFragment
    /**
     * Holds the amount last read from the view in onClose; it is refreshed from the view before
     * each use.
     */
    private var amount = 0.0

    /** The latest bitcoin price pushed to the buy screen. */
    var price = 0.0
    /**
     * Filled from the "ACCOUNT_ID" intent extra in onCreate, or empty when the extra is absent.
     */
    internal var accountId: String = ""

    @Inject
    lateinit var routerInterface: ActivityNavigator

    /** Watches the amount typed (set up by the trade configs observer). */
    lateinit var amountTextWatcher: AmountTextWatcher

    /** The bitcoin balance shown above the form. */
    lateinit var cryptoBalanceFragment: CryptoBalanceFragment

    override fun onReady() {
        // Needs checkingAccounts to be set and non-empty when nothing is selected, since first()
        // throws NoSuchElementException on an empty list.
        if (selectedAccount == null) {
            selectedAccount = checkingAccounts.first()
        }

        CheckingAccountSelectorBottomSheetDialog.newInstance(
            checkingAccounts,
            selectedAccount!!,
            this
        ).apply {
            show(supportFragmentManager, "CHECKING_ACCOUNT_SELECTOR_DIALOG_TAG")
        }
    }

    override fun onClose() {
        // Falls back to the first account when none was picked, so the confirmation always names
        // an account if the list has one.
        if (selectedAccount == null) {
            selectedAccount = checkingAccounts.first()
        }
        amount = view.enteredAmount()

        // Missing account fields become empty strings and the balance becomes 0.0, so the request
        // is built even with no selection.
        routerInterface.openCryptoTradeConfirm(
            this,
            InitialTransactionRequested(
                amount = amount,
                checkingAccountName = s_2.accountLabel(
                    selectedAccount?.accountName.orEmpty(),
                    selectedAccount?.accountNumber.orEmpty()
                ),
                checkingAccountId = selectedAccount?.accountId.orEmpty(),
                checkingAccountBalance = selectedAccount?.availableBalance ?: 0.0,
                transactionSide = CryptoTransactionSide.BUY
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProvider hands back the same state manager across configuration changes, which
        // is why the interactor wiring below is guarded by a null check.
        stateManager =
            ViewModelProvider(this, StateManagerFactory(0)).get(CryptoBuyStateManager::class.java)

        // Wire the interactor only once per state manager instance
        if (stateManager.interactor == null) {
            val presenter = TradeCallbackHolder(0)
            val buyInteractor = CryptoBuyInteractor()
            val callbackHandler = CryptoTradeCallbackHandler(this)
            buyInteractor.presenter = presenter
            buyInteractor.callbackHandler = callbackHandler
            stateManager.interactor = buyInteractor
            // The presenter reaches the state manager only through this weak reference, and the
            // calls at the end of onCreate go through it.
            presenter.controller = WeakReference(stateManager)
        }

        stateManager.interactor?.let {
            interactor = it
            // Point callbacks at the current screen instance on every creation.
            it.callbackHandler = CryptoTradeCallbackHandler(this)
        }

        with(stateManager) {
            // These observers are registered before view is assigned. This works because LiveData
            // delivers values only once the activity is at least started, and by then view is set.
            currentLoadingState.value.observe(
                this@CryptoBuyController,
                Observer { isLoading ->
                    if (isLoading) {
                        view.showLoading()
                    } else {
                        view.dismissLoading()
                    }
                })

            currentDataLoadedState.value.observe(
                this@CryptoBuyController,
                Observer { isDataLoaded ->
                    if (!isDataLoaded) {
                        // Retry visibility simply mirrors the data loaded flag: false hides it,
                        // true shows it.
                        view.setRetryVisibility(false)
                    } else {
                        view.setRetryVisibility(true)
                    }
                })

            // Any emitted value shows retry, including the initial false that the state manager
            // starts with.
            currentServerErrorState.value.observe(
                this@CryptoBuyController,
                Observer { view.setRetryVisibility(true) }
            )

            currentUserTradeConfigsModel.value.observe(
                this@CryptoBuyController,
                Observer { configsModel ->
                    checkingAccounts = configsModel?.checkingAccounts.orEmpty()

                    if (configsModel != null) {
                        view.showEnteringAnimation()
                    }

                    if (selectedAccount == null) {
                        view.showResult(checkingAccounts.firstOrNull())
                    } else {
                        view.showResult(selectedAccount)
                    }
                }
            )

            // the amount form (watcher, error display, balance) is built once the configs arrive
            currentUserTradeConfigsModel.value.observe(this@CryptoBuyController, ChangeObserver(this@CryptoBuyController, 3))

            currentCheckingAccountSelected.value.observe(
                this@CryptoBuyController, Observer { selectedAccount ->
                    this@CryptoBuyController.selectedAccount = selectedAccount
                    view.showResult(selectedAccount)

                }
            )
        }

        view = CryptoBuyView(this, this, this, layoutInflater)
        accountId = intent.getStringExtra("ACCOUNT_ID") ?: ""

        setContentViewWithoutNav(view.binding.root)
        setupToolbar(view.binding.toolbarLayout)

        interactor.presenter.presentLoading()
        // The !! throws if the configs are absent. An empty or null account list shows the missing
        // accounts state, and otherwise the configs are handed to the state manager.
        with(s_2.userTradeConfigs!!) {

            if (this.checkingAccounts.isNullOrEmpty()) {
                interactor.presenter.presentLoadingFinished()
                interactor.presenter.presentMissingAccounts()
            } else {
                interactor.presenter.controller.get()?.onConfigsLoaded(this)
            }
        }
        interactor.presenter.presentLoadingFinished()
        // After loading finishes, onDismissed marks data as loaded, which the observer above turns
        // into a visible retry control.
        interactor.presenter.controller.get()?.onDismissed()
    }

    /**
     * The amount's state: the watcher's (over the balance), else under the minimum or over the maximum purchase of
     * the feature configuration, else Loading (no error shown, next enabled).
     */
    internal fun amountState(watcherState: BuyState?): BuyState {
        // A non-null watcher state wins. Otherwise, with minBuyLimit "10" and 5 entered, the
        // result is MinLimit. A null or unparsable min counts as 0.0, and a missing max counts as
        // Double.MAX_VALUE, so no MaxLimit is possible.
        val amount = view.enteredAmount()
        return watcherState ?: when {
            amount < (s_2.featureConfigsModel.minBuyLimit?.toDoubleOrNull() ?: 0.0) -> BuyState.MinLimit
            amount > (s_2.featureConfigsModel.maxBuyLimit?.toDoubleOrNull() ?: Double.MAX_VALUE) -> BuyState.MaxLimit
            else -> BuyState.Loading
        }
    }

    override fun onAccountSelected(account: CheckingAccountsModel) {
        // The field is set here and again by the currentCheckingAccountSelected observer once the
        // posted value is delivered.
        selectedAccount = account
        stateManager.currentCheckingAccountSelected.value.postValue(account)
    }

    companion object {
        const val INITIAL_POSITION = 0
    }
}
