/*
 * Activity that runs the crypto sell screen. onCreate gets a CryptoSellStateManager from a
 * ViewModelProvider and builds a SellInteractor once per state manager. It then observes the
 * manager's LiveData to drive loading, the prompt, errors and the payout account, builds the view,
 * and pushes any trade configs already present through the interactor's presenter. A typed amount
 * below the sell-all cut-off goes to the trade-confirm screen as an amount; at or above it, a
 * dialog offers to sell the whole holding, which is sent as a quantity. An account picked in the
 * bottom sheet flows through checkingAccountSelectedState back to the subtitle.
 */
package com.banking.obsarix.flow.sell.controller

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.banking.nydig.flow.base.controller.BaseController
import android.os.Bundle
import android.view.View
import app.links.bindLinks
import com.banking.home.controllers.ResultObserver
import androidx.appcompat.app.s_2
import androidx.lifecycle.ViewModelProvider
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.nydig.flow.checkingaccountselector.CheckingAccountSelectorBottomSheetDialog
import com.banking.nydig.flow.sell.statemanager.CryptoSellStateManager
import com.banking.nydig.flow.sell.statemanager.StateManagerFactory
import com.banking.nydig.flow.sell.view.CryptoSellView
import com.banking.obsarix.network.models.response.CheckingAccountsModel
import com.banking.obsarix.network.models.response.CryptoTransactionSide
import com.banking.obsarix.network.models.response.InitialTransactionRequested
import app.callbacks.AlertDialogFragment
import sellinteractor.WeakControllerProxy
import theme.DefaultDialogStyle as ApprovalHolder
import app.crypto.balance.CryptoBalanceFragment
import obsarix.callbacks.CryptoTradeCallbackHandler
import com.banking.apigeeconnectionmodule.api.AccountPreferencesActions
import sellstate.ControllerViewObserver
import navigation.ActivityNavigator
import sellinteractor.SellInteractor
import java.lang.ref.WeakReference
import amountinput.AmountTextWatcher

/**
 * Controller that drives sell crypto flow
 */
@AndroidEntryPoint(BaseController::class)
internal class CryptoSellController :
    Hilt_CryptoSellController(),
    CheckingAccountSelectorBottomSheetDialog.OnAccountSelectedListener,
    ControllerViewObserver {

    lateinit var view: CryptoSellView

    /**
     * Kept by the ViewModelProvider, so the same instance and its interactor outlive a
     * configuration change of this activity.
     */
    private lateinit var stateManager: CryptoSellStateManager

    lateinit var accountPreferencesActions: AccountPreferencesActions

    /**
     * Must be assigned before any method that falls back to its first entry runs; being lateinit,
     * reading it earlier throws.
     */
    internal lateinit var checkingAccounts: List<CheckingAccountsModel>

    /** The selected checking account. */
    var selectedAccount: CheckingAccountsModel? = null

    /**
     * Copied from stateManager.interactor in onCreate and read by the presenter calls there, so it
     * must not be used before that point.
     */
    private lateinit var interactor: SellInteractor

    @Inject
    lateinit var routerInterface: ActivityNavigator

    private var tradeRouter: CryptoBalanceFragment? = null

    /**
     * Set from the ACCOUNT_ID intent extra; when the extra is absent it becomes an empty string
     * rather than null.
     */
    internal var accountId: String? = null

    /** Watches the amount typed (set up by the trade configs observer). */
    lateinit var amountTextWatcher: AmountTextWatcher

    /** The bitcoin balance shown above the form (set up by the trade configs observer). */
    lateinit var cryptoBalanceFragment: CryptoBalanceFragment

    /** Amount typed by the user */
    internal var amount: Double = 0.0

    /**
     * Quantity of the first crypto account, or 0.0 when there are no accounts or that account has
     * no quantity; getAvailableBalance computes the same value.
     */
    private fun getAccountQuantity(): Double {
        return s_2.cryptoUser.accounts?.firstOrNull()?.quantity ?: 0.0
    }

    /**
     * After the base handler, each change opens the trade confirmation for the full held quantity,
     * not for the typed value.
     */
    override fun onAmountChanged(value: Int) {
        super.onAmountChanged(value)
        requestSellAllTransaction()
    }

    /**
     * Falls back to the first checking account and stores that fallback, so later reads see the
     * same choice; the user's pick comes back through onAccountSelected.
     */
    override fun showCheckingAccountSelector() {
        val selectedAccount = selectedAccount ?: checkingAccounts.first()
        this.selectedAccount = selectedAccount
        val dialog: CheckingAccountSelectorBottomSheetDialog = CheckingAccountSelectorBottomSheetDialog.newInstance(
            checkingAccounts,
            selectedAccount,
            this
        )
        dialog.show(
            supportFragmentManager,
            "CHECKING_ACCOUNT_SELECTOR_DIALOG_TAG"
        )
    }

    /**
     * Stores the account at once and posts it, so the observer calls onCheckingAccountSelected on
     * the main thread to refresh the subtitle.
     */
    override fun onAccountSelected(account: CheckingAccountsModel) {
        this.selectedAccount = account
        stateManager.checkingAccountSelectedState.value.postValue(account)
    }

    override fun resetAmountInput(value: Int) {
        view.binding.inputField.setText("0.00")
    }

    override fun onSellClicked() {
        val accountBalance = s_2.cryptoUser.accounts?.firstOrNull()?.balance ?: 0.0
        // The threshold is cut-off / 100 times the first crypto account balance. With a cut-off of
        // 90 and a balance of 2.0 it is 1.8, so an amount of 1.9 shows the sell-all dialog and 1.5
        // goes to confirm as an amount. With no configured cut-off, -100 makes the threshold minus
        // the balance, which any non-negative amount meets when the balance is non-negative.
        val cutOffPercentage = s_2.tradeWidgetConfigsModel.sellAllCutOffPercentage?.toDouble() ?: -100.0
        // Selling at least the cut-off share of the balance asks the user to sell everything instead
        if (amount >= cutOffPercentage / 100 * accountBalance) {
            val title =
                s_2.tradeWidgetConfigsModel.sellAllCutOffAlertHeadingText ?: getString(
                    com.banking.obsarix.R.string.crypto_sell_all_title
                )
            val bodyText = s_2.tradeWidgetConfigsModel.sellAllCutOffAlertBodyText ?: getString(
                com.banking.obsarix.R.string.sell_all_cut_off_body
            )
            val positiveButtonText =
                s_2.tradeWidgetConfigsModel.sellAllButtonText ?: getString(
                    com.banking.obsarix.R.string.crypto_sell_all
                )
            val negativeButtonText = s_2.tradeWidgetConfigsModel.cancelButtonText ?: getString(com.banking.obsarix.R.string.crypto_cancel)
            // SELL_ALL_DIALOG_ID is the id onStatusChanged checks to turn this dialog's result
            // into requestSellAllTransaction.
            val dialog = AlertDialogFragment.newInstance(
                dialogId = SELL_ALL_DIALOG_ID,
                listener = this,
                type = IconDrawableType.INFO_ICON,
                title = title,
                summary = bodyText,
                primaryButtonText = positiveButtonText,
                action = ApprovalHolder,
                secondaryButtonText = negativeButtonText
            )
            dialog.show(
                supportFragmentManager,
                "RoundedCornerDialog"
            )
        } else {
            // Below the threshold the typed amount is sent. Account name and id fall back to empty
            // strings, and the available balance is passed through as it is, possibly null.
            val selectedAccount = selectedAccount ?: checkingAccounts.first()
            this.selectedAccount = selectedAccount
            routerInterface.openCryptoTradeConfirm(
                this,
                InitialTransactionRequested(
                    amount = amount,
                    checkingAccountName = s_2.accountLabel(selectedAccount.accountName ?: "", selectedAccount.accountNumber ?: ""),
                    checkingAccountId = selectedAccount.accountId ?: "",
                    checkingAccountBalance = selectedAccount.availableBalance,
                    transactionSide = CryptoTransactionSide.SELL
                )
            )
        }
    }

    /**
     * Sends the whole holding as a quantity instead of an amount, and uses 0.0 when the account
     * has no available balance.
     */
    override fun requestSellAllTransaction() {
        val selectedAccount = selectedAccount ?: checkingAccounts.first()
        this.selectedAccount = selectedAccount
        routerInterface.openCryptoTradeConfirm(
            this,
            InitialTransactionRequested(
                quantity = getAccountQuantity(),
                checkingAccountName = s_2.accountLabel(selectedAccount.accountName ?: "", selectedAccount.accountNumber ?: ""),
                checkingAccountId = selectedAccount.accountId ?: "",
                checkingAccountBalance = selectedAccount.availableBalance ?: 0.0,
                transactionSide = CryptoTransactionSide.SELL
            )
        )
    }

    /**
     * Observers are registered before view is assigned. This works because LiveData only delivers
     * to a lifecycle owner once it is started, which happens after onCreate returns and view
     * exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attach the view model
        val factory = StateManagerFactory(0)
        val provider = ViewModelProvider(this, factory)
        stateManager = provider.get(CryptoSellStateManager::class.java)

        // Attaches the controller proxies to the state manager
        if (stateManager.interactor == null) {
            // Connects the actual view controller
            val proxy = WeakControllerProxy()
            // Built only when the retained state manager has none, so a recreated activity reuses
            // the existing interactor; the proxy keeps only a weak reference to the state manager.
            val localInteractor = SellInteractor()
            val localInteractorListener = CryptoTradeCallbackHandler(this)
            localInteractor.controllerProxy = proxy
            localInteractor.callbackHandler = localInteractorListener
            stateManager.interactor = localInteractor
            proxy.stateManagerReference = WeakReference(stateManager)
        }
        stateManager.interactor?.let {
            interactor = it
            // Point callbacks at the current screen instance on every creation.
            it.callbackHandler = CryptoTradeCallbackHandler(this)
        }

        // Set up sell flow observers
        stateManager.loadingState.value.observe(this) { showLoading() }
        stateManager.dataLoadedState.value.observe(this) { updatePrompt(it) }
        stateManager.serverErrorState.value.observe(this) { displayError(it) }
        stateManager.userTradeConfigsState.value.observe(this, ResultObserver(this, 1))
        stateManager.checkingAccountSelectedState.value.observe(this) { onCheckingAccountSelected(it) }

        // Set up view for sell flow
        view = CryptoSellView(this, this, this, layoutInflater)
        accountId = intent.getStringExtra("ACCOUNT_ID") ?: ""
        setContentViewWithoutNav(view.binding.rootLayout)

        setupToolbar(view.binding.toolbarBinding)

        // Present the user trade configs when they are already loaded
        val configsInteractor = interactor
        // When s_2.userTradeConfigs is already set, the configs are pushed to the presenter straight away, with
        // no network step. A null or empty account list goes to onNoCheckingAccounts instead.
        if (s_2.userTradeConfigs != null) {
            configsInteractor.presenter().showLoading()
            val userTradeConfigs = s_2.userTradeConfigs!!
            if (userTradeConfigs.checkingAccounts.isNullOrEmpty()) {
                configsInteractor.presenter().hideLoading()
                configsInteractor.presenter().onNoCheckingAccounts()
            } else {
                configsInteractor.presenter().onUserTradeConfigsLoaded(userTradeConfigs)
            }
            // Runs in both branches, so loading ends hidden and onSetupFinished follows whichever
            // callback was made.
            configsInteractor.presenter().hideLoading()
            configsInteractor.presenter().onSetupFinished()
        }
    }

    /** Shows the loading overlay while the state says loading, the form otherwise. */
    private fun showLoading() {
        // Reads the state's current value rather than the observed one, and a null value counts as
        // not loading.
        val loading = stateManager.loadingState.value.value == true
        view.binding.loadingBinding.rootLayout.visibility = if (loading) View.VISIBLE else View.GONE
        view.binding.contentLayout.visibility = if (loading) View.GONE else View.VISIBLE
    }

    /** Once the screen is set up, the balance disclaimer (with its links) is shown. */
    private fun updatePrompt(loaded: Boolean) {
        if (loaded) {
            // A missing disclaimer clears the label; bindLinks then makes the label's links
            // clickable, with this activity passed in.
            view.binding.labelText.text = s_2.tradeWidgetConfigsModel.balanceDisclaimer ?: ""
            view.binding.labelText.bindLinks(this, true)
        }
    }

    /**
     * Only true shows the server error; false leaves the screen unchanged.
     */
    private fun displayError(error: Boolean) {
        if (error) showServerError()
    }

    /** Shows the checking account the proceeds go to. */
    private fun onCheckingAccountSelected(account: CheckingAccountsModel?) {
        // Null posts are ignored, so the previous selection and subtitle stay.
        if (account == null) return
        selectedAccount = account
        view.binding.subtitleText.text = s_2.accountLabel(account.accountName, account.accountNumber)
    }

    /** The sell-all offer's primary button sells the whole holding; other dialogs as usual. */
    override fun onStatusChanged(status: Int) {
        if (status == SELL_ALL_DIALOG_ID) {
            requestSellAllTransaction()
        } else {
            super.onStatusChanged(status)
        }
    }

    companion object {
        /**
         * onStatusChanged matches on this id alone, so no other dialog handled by the base class
         * may reuse it.
         */
        const val SELL_ALL_DIALOG_ID = 9000

        /** The bitcoin quantity the user holds (0 when the crypto account has none). */
        @JvmStatic
        fun getAvailableBalance(): Double = s_2.cryptoUser.accounts?.firstOrNull()?.quantity ?: 0.0
    }
}
