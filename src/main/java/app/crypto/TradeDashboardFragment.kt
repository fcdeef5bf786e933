package app.crypto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.s_2
import androidx.lifecycle.ViewModelProvider
import app.callbacks.AlertDialogFragment
import app.callbacks.ResponseCallback
import app.crypto.dashboard.TradeDashboardDependencies
import app.crypto.dashboard.TradeDashboardInteractor
import app.crypto.state.StateHolder
import navigation.ActivityNavigator
import app.ui.bindings.CryptoTradeDashboardRoot
import theme.DefaultDialogStyle
import com.banking.bankinglibrary.activities.fragment.ControllerStateObserver
import androidx.core.content.ContextCompat
import javax.inject.Inject
import com.banking.bankinglibrary.activities.fragment.ControllerEventObserver
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.obsarix.network.models.response.CryptoTransactionSide
import com.banking.nydig.R
import com.banking.nydig.flow.sell.statemanager.StateManagerFactory
import com.banking.obsarix.flow.tradedashboard.statemanager.CryptoTradeDashboardStateManager
import com.banking.obsarix.network.commands.GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum
import java.lang.ref.WeakReference
import com.banking.obsarix.network.models.response.trading.CryptoHistoricalDataResponseModel
import obsarix.callbacks.CryptoTradeCallbackHandler

/**
 * Shows the crypto trade dashboard and forwards its actions to the router
 * and the interactor.
 */
class TradeDashboardFragment : BaseHiltFragment(), CryptoLookbackListener, ResponseCallback {
    /** Typed binding for the layout. */
    private lateinit var binding: CryptoTradeDashboardRoot

    private lateinit var stateManager: CryptoTradeDashboardStateManager
    private lateinit var interactor: TradeDashboardInteractor

    private lateinit var accountID: String
    private var lookbackPeriod = CryptoHistoricalDataLookbackEnum.DAY

    @Inject
    lateinit var routerInterface: ActivityNavigator

    /**
     * Called when a lookback period is selected in the UI.
     *
     * @param lookbackValue The new lookback period.
     */
    override fun onLookbackSelected(lookbackValue: CryptoHistoricalDataLookbackEnum) {
        // Kept so a recreated view reloads the same period.
        lookbackPeriod = lookbackValue
        interactor.loadHistoricalData(lookbackValue)
    }

    /**
     * Finishes the hosting activity when the code is 1000.
     *
     * @param status The received code.
     */
    override fun onStatusChanged(status: Int) {
        // Only this code finishes the activity; any other status is ignored.
        if (status == 1000) {
            activity?.finish()
        }
    }

    /**
     * Displays a message indicating that pricing data is unavailable.
     */
    fun showPricingUnavailable() {
        // Shadows the fragment binding with the inner dashboard binding for the rest of this
        // method.
        val binding = binding.dashboardView.viewBinding
        binding.pricingMessageView.visibility = View.VISIBLE

        binding.pricingMessageView.also { view ->
            view.render(
                R.color.alert_icon_message_view_background,
                R.drawable.ic_alert_yellow,
                s_2.tradeWidgetConfigsModel.pricingDataUnavilableText
            )
            view.strokeColor = ContextCompat.getColor(requireContext(), R.color.alert_color)
        }

        // Price, chart and period selector are hidden so only the message shows.
        binding.priceContainer.visibility = View.GONE
        binding.chartContainer.visibility = View.GONE
        binding.lookbackSelector.visibility = View.GONE
    }

    override fun onErrorCode(error: Int) {
    }

    /**
     * Opens the trade dashboard route for the current account.
     */
    override fun onRetryClicked() {
        // Opens the dashboard route again rather than reloading in place.
        routerInterface.openTradeDashboard(
            context = requireActivity(),
            accountId = accountID,
        )
    }

    /**
     * Inflates the layout and initializes state management using a ViewModel.
     *
     * @param inflater LayoutInflater used to inflate the layout.
     * @param container Optional parent view.
     * @param savedInstanceState Previous saved state, if any.
     * @return The inflated root view of the fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        stateManager = ViewModelProvider(this, StateManagerFactory(1))
            .get(CryptoTradeDashboardStateManager::class.java)
        // The state manager outlives the view, so the router and its state holder are built only
        // once and reused across recreation.
        if (stateManager.router == null) {
            val stateHolder = StateHolder()
            stateManager.router = TradeDashboardDependencies().apply {

                this.stateHolder = stateHolder
            }
            // Held weakly so the state holder does not keep the state manager from being cleared.
            stateHolder.managerReference = WeakReference(stateManager)
        }
        (stateManager.router as? TradeDashboardDependencies)?.callbackHandler =
            CryptoTradeCallbackHandler(requireActivity())
        // Set just above when it was null, so this cannot be null here.
        interactor = stateManager.router!!
        stateManager.historicalValueResponseState.observe(viewLifecycleOwner, ControllerEventObserver(this, 7))
        stateManager.loadingState.observe(viewLifecycleOwner, ControllerStateObserver(this, 7))

        // Falls back to an empty string when there are no accounts, so routes opened later get an
        // empty account id.
        accountID = s_2.cryptoUser.accounts?.firstOrNull()?.id
            ?: ""

        // The binding is stored before the root is returned, so onViewCreated can use it.
        return inflater.inflate(R.layout.fragment_trade_dashboard, container, false)
            .let { CryptoTradeDashboardRoot.bind(it) }
            .also { binding = it }.root
    }

    /**
     * Called after the view has been created. Initializes view listeners and data loading.
     *
     * @param view The root view.
     * @param savedInstanceState Previous saved state, if any.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.dashboardView.setupViewListener(this)
        binding.dashboardView.setUpWidget(s_2.tradeWidgetConfigsModel)
        // Loads the current period, DAY at first or the last one selected when the view is
        // recreated.
        interactor.loadHistoricalData(lookbackPeriod)
    }

    /**
     * Shows the price info dialog.
     */
    override fun onPriceInfoButtonPress() {
        // Request code 2000 identifies this dialog in the callbacks.
        AlertDialogFragment.newInstance(
            dialogId = 2000,
            listener = this,
            type = IconDrawableType.INFO_ICON,
            title = s_2.tradeWidgetConfigsModel.priceHeadingText,
            summary = s_2.tradeWidgetConfigsModel.priceTooltip,
            primaryButtonText = s_2.tradeWidgetConfigsModel.actionRestrictedButtonText,
            action = DefaultDialogStyle,
        ).show(requireActivity().supportFragmentManager, "RoundedCornerDialog")
    }

    override fun onMessage(action: String) {
    }

    /**
     * Opens the error route for the current account.
     */
    override fun onChartError() {
        showPricingUnavailable()
    }

    override fun onChartReady() {
    }

    /**
     * Shows the institution's disclaimer in the same rounded dialog.
     */
    override fun onDisclaimerPress() {
        AlertDialogFragment.newInstance(
            dialogId = 2001,
            listener = this,
            type = IconDrawableType.INFO_ICON,
            title = s_2.tradeWidgetConfigsModel.priceHeadingText,
            summary = s_2.tradeWidgetConfigsModel.fiDisclaimer,
            primaryButtonText = s_2.tradeWidgetConfigsModel.actionRestrictedButtonText,
            action = DefaultDialogStyle,
        ).show(requireActivity().supportFragmentManager, "RoundedCornerDialog")
    }

    /**
     * Buy or Sell on the dashboard opens that flow for the current account.
     */
    override fun onDirectionButtonPress(side: CryptoTransactionSide) {
        val controller = requireActivity() as IFSActivityController
        when (side) {
            CryptoTransactionSide.BUY -> routerInterface.openCryptoBuy(controller, accountID)
            CryptoTransactionSide.SELL -> routerInterface.openCryptoSell(controller, accountID)
            CryptoTransactionSide.UNKNOWN -> Unit
        }
    }

    /**
     * Shows that pricing data is unavailable for the current lookback period.
     */
    override fun onChartEmpty() {
        // Reports the empty period instead of requesting it again.
        showPricingUnavailable()
    }

    /** The price history is loading: the chart area waits, the price stays as it was. */
    fun setChartLoading(loading: Boolean) {
        binding.dashboardView.viewBinding.chartContainer.alpha = if (loading) CHART_LOADING_ALPHA else 1f
    }

    /** Shows the price and its change over the chosen period. */
    fun showHistoricalValue(model: CryptoHistoricalDataResponseModel) {
        binding.dashboardView.showHistoricalValue(model)
    }

    private companion object {
        const val CHART_LOADING_ALPHA = 0.4f
    }
}
