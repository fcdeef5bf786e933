package com.banking.nydig.flow.trade.controller

import dagger.hilt.android.AndroidEntryPoint
import com.banking.nydig.flow.base.controller.BaseController
import android.os.Bundle
import androidx.appcompat.app.s_2
import androidx.lifecycle.ViewModelProvider
import app.crypto.balance.CryptoBalanceFragment
import app.ui.bindings.CryptoTradeRoot
import obsarix.callbacks.ConfigurationCallbackHandler
import obsarix.callbacks.CryptoUserCallbackHandler
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.nydig.R
import com.banking.obsarix.flow.buy.statemanager.StateManagerFactory
import com.banking.obsarix.flow.trade.models.TradeWidgetConfigsResponse
import com.banking.obsarix.network.models.RoundedCornerDialogContents
import app.crypto.TradeDashboardFragment
import navigation.ActivityNavigator
import tradepresenter.TradeCallbackHolder
import tradedetails.TradeDetailsPage
import trade.TradeInteractor
import trade.TradeInteractorImpl
import tradestate.TradeStateManager
import tradeview.TradeControllerView
import java.lang.ref.WeakReference
import javax.inject.Inject
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse
import com.banking.obsarix.flow.trade.models.CryptoCurrencyUserResponse

@AndroidEntryPoint(BaseController::class)
class CryptoTradeController : Hilt_CryptoTradeController(), TradeControllerView {

    /** Referenced to the activity binding */
    internal lateinit var activityBinding: CryptoTradeRoot

    internal lateinit var interactor: TradeInteractor

    private lateinit var stateManager: TradeStateManager

    lateinit var cryptoBalanceFragment: CryptoBalanceFragment

    @Inject
    lateinit var activityNavigator: ActivityNavigator

    /** The navigator under the name the trade hub's observers use. */
    val routerInterface: ActivityNavigator
        get() = activityNavigator

    override fun getNavigationItem(): StaticNavigationItem = StaticNavigationItem.OBSARIX

    fun showErrorDialog(errorCode: Int, message: String) {
        val dialogContents = RoundedCornerDialogContents(
            dialogId = errorCode,
            icon = IconDrawableType.ERROR_ICON,
            title = getString(R.string.obsarix_unable_to_trade_bitcoin_title),
            summary = message,
            primaryButtonText = s_2.tradeWidgetConfigsModel.actionRestrictedButtonText)
        showRoundedCornerDialog(dialogContents)
    }

    override fun onDialogResult(resultCode: Int) {
        when(resultCode) {
            // Result codes 1000, 7000 and 8000 all close the screen; any other code is ignored.
            1000 -> finish()
            7000 -> finish()
            8000 -> finish()
        }
    }

    override fun onDialogButtonClicked(buttonId: Int) {
        when(buttonId) {
            // Only button id 12367 is handled; it acts like a back press.
            12367 -> onBackPressed()
        }
    }

    override fun finish() {
        // Removes the state observers before finishing so no further config responses reach a
        // closing activity.
        stateManager.state.removeObservers(this)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The state manager outlives configuration changes, so whatever it already holds is reused
        // on recreation.
        stateManager = ViewModelProvider(
            this, StateManagerFactory(1)
        )[TradeStateManager::class.java]

        // The interactor is built only the first time; after a recreation the one stored in the
        // state manager is reused, so the callbacks created on the first run stay in place.
        if (stateManager.interactor == null) {
            val callbacks = TradeCallbackHolder(1)
            stateManager.interactor = TradeInteractorImpl().apply {
                presenter = callbacks
            }
            // The callback holder keeps only a weak reference to the state manager, so it does not
            // hold the manager in memory by itself.
            callbacks.setStateManager(WeakReference(stateManager))
        }

        // The handlers are bound to the current activity on every creation.
        (stateManager.interactor as? TradeInteractorImpl)?.apply {
            repository = CryptoUserCallbackHandler(this@CryptoTradeController)
            configsRepository = ConfigurationCallbackHandler(this@CryptoTradeController)
        }

        interactor = stateManager.interactor!!

        // Observers are registered before the views are inflated below, yet a value LiveData
        // already holds is delivered only once the activity is started, which is after onCreate
        // returns.
        stateManager.state.observe(this) {
            handleConfigsResponse(it)
        }

        stateManager.events.observe(this) {
            handleEvent(it)
        }

        stateManager.changes.observe(this) {
            observeWithState(it)
        }

        stateManager.dispatches.observe(this) {
            onNewStateType(it)
        }

        stateManager.controllerStates.observe(this) {
            renderParentState(it)
        }

        stateManager.controllerUpdates.observe(this) {
            handleParentStateEvents(it)
        }

        stateManager.controllerStateUpdates.observe(this) {
            handleParentStateChanges(it)
        }

        // set up the view
        activityBinding = CryptoTradeRoot.inflate(layoutInflater)
        setContentViewWithoutNav(activityBinding.root)
        setupToolbar(activityBinding.tradeBinding)
        setupViews()

        // start the interactor: the trade widget texts come first
        interactor.fetchTradeWidgetConfiguration()
    }

    internal fun handleConfigsResponse(response: TradeWidgetConfigsResponse) {
        when(response) {
            is TradeWidgetConfigsResponse.NotInitialized -> {
            }
            is TradeWidgetConfigsResponse.ServerError -> {
                showServerError()
            }
            is TradeWidgetConfigsResponse.Success -> {
                val tradingWidgetModel = s_2.tradeWidgetConfigsModel
                activityBinding.tradeView.tradingWidgetModel = tradingWidgetModel
                activityBinding.tradeView.setUpView(tradingWidgetModel, this)
                val dashboard = ::TradeDashboardFragment
                val historyPage = ::TradeDetailsPage
                // The pager is built from constructor references in this order, so the dashboard
                // page comes before the details page.
                val pagerAdapterItems = listOf(dashboard, historyPage)
                activityBinding.tradeView.setUpViewPager(this, pagerAdapterItems)
                // The crypto user is loaded only once the views are set up with the configs; a
                // missing user leads to registration.
                interactor.getCryptoCurrencyUser()
            }
        }
    }

    /** Loading shown or finished. */
    private fun handleEvent(loading: Boolean) {
        if (loading) showLoadingDialog() else dismissLoadingDialog()
    }

    /**
     * The user's trade configuration: on Success the hub can be used; each blocked case is shown
     * with the trade widget's text for it, and its dialog closes the screen.
     */
    private fun observeWithState(response: UserTradeConfigsResponse) {
        val widget by lazy { s_2.tradeWidgetConfigsModel }
        when (response) {
            is UserTradeConfigsResponse.NotInitialized, is UserTradeConfigsResponse.Success -> Unit
            is UserTradeConfigsResponse.ServerError -> showServerError()
            is UserTradeConfigsResponse.InvalidAddress -> showErrorDialog(7000, widget.invalidAddressText ?: "")
            is UserTradeConfigsResponse.InvalidCheckingAccount -> showErrorDialog(7000, widget.invalidAccountText ?: "")
            is UserTradeConfigsResponse.IsNotBuyAndSellEligible -> showErrorDialog(8000, widget.invalidBuySellText ?: "")
            // Only one side is blocked: the hub stays open and the other side can still trade.
            is UserTradeConfigsResponse.IsNotBuyEligible -> showErrorDialog(0, widget.invalidBuyText ?: "")
            is UserTradeConfigsResponse.IsNotSellEligible -> showErrorDialog(0, widget.invalidSellText ?: "")
        }
    }

    /** The crypto user: loaded (then its trade configuration), missing (registration) or failed. */
    private fun onNewStateType(response: CryptoCurrencyUserResponse) {
        when (response) {
            is CryptoCurrencyUserResponse.NotInitialized -> Unit
            is CryptoCurrencyUserResponse.Success -> {
                interactor.fetchObsarixFeatureConfiguration()
            }
            is CryptoCurrencyUserResponse.UserDoesNotExist -> {
                activityNavigator.openCryptoRegistration(this)
                finish()
            }
            is CryptoCurrencyUserResponse.ServerError -> showServerError()
        }
    }

    /** A request failed. */
    private fun renderParentState(error: Boolean) {
        if (error) showServerError()
    }

    /**
     * The feature configuration is loaded: the speed bump is shown first when the institution
     * turns it on and the screen was opened asking for it; then the user's trade configuration is
     * checked.
     */
    private fun handleParentStateEvents(loaded: Boolean) {
        if (!loaded) return
        // the pages read the trade widget's texts, resolved with the feature configuration now stored
        activityBinding.tradeView.showPages()
        val widget = s_2.tradeWidgetConfigsModel
        if (s_2.featureConfigsModel.isObsarixSpeedbumpEnabled() && intent.getBooleanExtra("should-show-speedbump", true)) {
            showRoundedCornerDialog(
                RoundedCornerDialogContents(
                    dialogId = 12367,
                    customIconResId = R.drawable.ic_bitcoin,
                    customIconSizeResId = R.dimen.speedbump_icon_size,
                    title = widget.priceHeadingText,
                    summary = widget.fiDisclaimer,
                    primaryButtonText = getString(R.string.crypto_continue),
                    secondaryButtonText = getString(R.string.crypto_cancel)
                )
            )
        }
        interactor.fetchUserTradeConfigs()
    }

    /** The user may trade: the balance is shown above the pager; it loads the crypto account. */
    private fun handleParentStateChanges(canTrade: Boolean) {
        if (canTrade && !cryptoBalanceFragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .replace(activityBinding.frame.id, cryptoBalanceFragment)
                .commit()
        }
    }

    /** The balance page is made here and shown once the user may trade. */
    private fun setupViews() {
        cryptoBalanceFragment = CryptoBalanceFragment()
    }

    /** A dialog's primary button: its id is the result code. */
    override fun onStatusChanged(status: Int) {
        onDialogResult(status)
    }

    /** A dialog's secondary button (the speed bump's cancel). */
    override fun onErrorCode(errorCode: Int) {
        onDialogButtonClicked(errorCode)
    }
}
