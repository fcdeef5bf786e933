/*
 * Renders the crypto trade dashboard inside a scroll view. setUpWidget fills texts, buttons and
 * the history spinner from a TradingWidgetModel, and showHistoricalValue writes the loaded price
 * and variation. Info, buy, sell and disclaimer taps go to viewListener and do nothing while it is
 * unset. Links in the disclaimer and learn-more texts return through openLink, because the view
 * registers itself as their ConfirmListener. setUpWidget must run before anything reads the
 * lateinit model.
 */
package com.banking.obsarix.flow.tradedashboard.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.NestedScrollView
import app.crypto.CryptoLookbackListener
import app.crypto.dashboard.HistoryItemSelectedListener
import app.crypto.spinner.HistorySpinnerAdapter
import app.links.ConfirmListener
import app.links.bindLinksWithOptions
import app.ui.bindings.TradeDashboardViewBinding
import theme.DefaultDialogStyle as ApprovalHolder
import com.banking.core.ui.widgets.Button
import com.banking.obsarix.flow.trade.models.TradingWidgetModel
import com.banking.obsarix.flow.webview.controller.ObsarixWebViewController
import com.banking.obsarix.network.models.response.CryptoTransactionSide
import com.banking.obsarix.network.models.response.trading.CryptoHistoricalDataResponseModel
import java.text.NumberFormat
import java.util.Locale
import logging.AppLogger

class CryptoTradeDashboardView : NestedScrollView, ConfirmListener {

    /**
     * Inflating with this view as parent attaches the layout as a child during construction, so
     * the binding is ready once any constructor finishes.
     */
    val viewBinding: TradeDashboardViewBinding = TradeDashboardViewBinding.inflate(LayoutInflater.from(context), this)
    var viewListener: CryptoLookbackListener? = null

    /**
     * Assigned only in setUpWidget; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tradingWidgetModel: TradingWidgetModel

    /**
     * Null until setUpWidget runs; each call replaces it with a new adapter.
     */
    var historyAdapter: HistorySpinnerAdapter? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Returns the binding root instead of the topmost view of the window hierarchy, so callers of
     * getRootView get this layout's root.
     */
    override fun getRootView(): View = viewBinding.root

    fun setUpWidget(tradingWidgetModel: TradingWidgetModel) {
        // Stored first because the spinner adapter built below reads the model through this
        // property.
        this.tradingWidgetModel = tradingWidgetModel
        viewBinding.apply {
            priceHeading.text = tradingWidgetModel.priceHeadingText

            learnMoreText.apply {
                text = tradingWidgetModel.learnMoreText
                // Links in this text call back into openLink on this view.
                bindLinksWithOptions(this@CryptoTradeDashboardView)
            }

            balanceDisclaimer.apply {
                // A null disclaimer becomes an empty string, which also clears text left from an
                // earlier call.
                text = tradingWidgetModel.balanceDisclaimer ?: ""
                bindLinksWithOptions(this@CryptoTradeDashboardView)
            }

            fiDisclaimer.apply {
                text = tradingWidgetModel.fiDisclaimer ?: ""
                bindLinksWithOptions(this@CryptoTradeDashboardView)
            }

            infoButton.setOnClickListener { viewListener?.onPriceInfoButtonPress() }

            sellButton.apply {
                text = tradingWidgetModel.sellButtonText
                setStyleProvider(ApprovalHolder)
                setOnClickListener { viewListener?.onDirectionButtonPress(CryptoTransactionSide.SELL) }
            }

            buyButton.apply {
                text = tradingWidgetModel.buyButtonText
                setStyleProvider(ApprovalHolder)
                setOnClickListener { viewListener?.onDirectionButtonPress(CryptoTransactionSide.BUY) }
            }

            disclaimerButton.setOnClickListener { viewListener?.onDisclaimerPress() }

            historyList.apply {
                onItemSelectedListener = HistoryItemSelectedListener(this@CryptoTradeDashboardView)
                // The adapter is built from the stored model and kept in historyAdapter before it
                // is attached to the spinner.
                historyAdapter = HistorySpinnerAdapter(this@CryptoTradeDashboardView.context, this@CryptoTradeDashboardView.tradingWidgetModel)
                adapter = historyAdapter
            }
        }
    }

    /**
     * The bitcoin price now and its change over the chosen period; the price, chart and period
     * selector are shown again (a failed load hides them).
     */
    fun showHistoricalValue(model: CryptoHistoricalDataResponseModel) {
        viewBinding.apply {
            // The pricing message is hidden whenever a value is shown, so only one of message or
            // price is visible.
            pricingMessageView.visibility = View.GONE
            priceContainer.visibility = View.VISIBLE
            chartContainer.visibility = View.VISIBLE
            lookbackSelector.visibility = View.VISIBLE
            // Always formatted as US dollars regardless of device locale, so a currentPrice of
            // 43210.5 shows as $43,210.50.
            priceText.text = NumberFormat.getCurrencyInstance(Locale.US).format(model.currentPrice)
            // The variation is shown exactly as the model supplies it, with no formatting here.
            priceVariation.text = model.variationPercentage
        }
    }

    fun setupViewListener(listener: CryptoLookbackListener) {
        // Same effect as assigning the public viewListener property directly.
        viewListener = listener
    }

    // Phone links open externally; any other link opens in the in-app web view.
    override fun openLink(action: String) = try {
        if (action.startsWith("tel:")) {
            // The tel: URI goes to ACTION_VIEW, so the system picks an app to handle the number.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action)))
        } else {
            val linkIntent = Intent(context, ObsarixWebViewController::class.java)
            // The link is passed to the web view screen under the extra key URL.
            linkIntent.putExtra("URL", action)
            context.startActivity(linkIntent)
        }
    } catch (e: Exception) {
        // Any exception from parsing or starting the activity, such as no app able to handle the
        // intent, is logged and the tap is dropped; as a try expression, both branches make
        // openLink return Unit.
        AppLogger.error(e, "There was an error parsing hyperlinks. Action is not an URL")
    }
}
