/*
 * Hosts the trade screen as a two-tab pager inside a LinearLayout whose binding is inflated into
 * itself at construction. A caller first hands over the widget model and controller via setUpView,
 * then builds the pager with setUpViewPager; the pages stay hidden until showPages marks the
 * adapter ready. As a ConfirmListener it also opens links, sending phone links to the system and
 * everything else to the in-app WebView screen.
 */
package com.banking.nydig.flow.trade.view

import adapters.TradePagerAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.ui.bindings.TradeBinding
import com.banking.bankinglibrary.controller.TabTitleProvider
import com.banking.nydig.R
import com.banking.obsarix.flow.trade.models.TradingWidgetModel
import com.banking.obsarix.flow.webview.controller.ObsarixWebViewController
import com.google.android.material.tabs.TabLayoutMediator
import tradeview.TradeControllerView
import app.links.ConfirmListener
import logging.AppLogger

class CryptoTradeView : LinearLayout, ConfirmListener {

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    //Class member variables
    var tradingWidgetModel: TradingWidgetModel? = null

    /**
     * Set only by setUpView; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var controllerListener: TradeControllerView

    /**
     * Runs after the superclass constructor, so context is already available to the inflater here.
     */
    val binding: TradeBinding = TradeBinding.inflate(LayoutInflater.from(context),this)

    //Class Constructors
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setUpView(tradingWidgetModel: TradingWidgetModel, controllerListener: TradeControllerView) {
        this.tradingWidgetModel = tradingWidgetModel
        this.controllerListener = controllerListener
    }

    /**
     * Call after setUpView: with a null model, the nullable toString turns the second tab title
     * into the text "null".
     */
    fun setUpViewPager(activity: AppCompatActivity, fragmentConstructors: List<
        () -> Fragment>) {
        val tabTitles = arrayListOf(
            context.getString(R.string.trade_label),
            tradingWidgetModel?.transactionsHeadingText.toString()
        )

        val adapter = TradePagerAdapter(activity, fragmentConstructors)
        binding.pager.adapter = adapter
        TabLayoutMediator(binding.tabLayout, binding.pager, TabTitleProvider(tabTitles, 3)).attach()
    }

    /** The crypto user and the feature configuration are loaded: the pages (dashboard, history) can be shown. */
    fun showPages() {
        (binding.pager.adapter as? TradePagerAdapter)?.let {
            // The safe cast yields null before setUpViewPager has set an adapter, so the call then
            // does nothing; notifyDataSetChanged makes the pager re-read its pages with the new
            // flag.
            it.pagesReady = true
            it.notifyDataSetChanged()
        }
    }

    /**
     * Opens a `tel:` link with a view intent, otherwise redirects to the WebView flow.
     */
    override fun openLink(action: String) {
        // Any exception from parsing or starting an activity, such as no app handling the intent,
        // is logged instead of reaching the caller.
        try {
            if (action.startsWith("tel:")) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action)))
            } else {
                val intent = Intent(context, ObsarixWebViewController::class.java)
                intent.putExtra("URL", action)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            AppLogger.logger.logError(e, "There was an error parsing hyperlinks. Action is not an URL")
        }
    }
}
