package com.banking.nydig.flow.balance.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.s_2
import com.banking.obsarix.flow.trade.models.TradingWidgetModel
import com.banking.obsarix.network.models.response.trading.CryptoUserAccountResponseModel
import java.text.NumberFormat
import cryptobalance.CryptoBalanceListener
import app.ui.bindings.BalanceBinding

class CryptoBalanceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = NO_FLAGS,
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val binding = BalanceBinding.inflate(LayoutInflater.from(context), this)
    internal lateinit var listener: CryptoBalanceListener

    /**
     * Returns the inflated binding root rather than the top of the window hierarchy that
     * View.getRootView normally returns.
     */
    override fun getRootView(): View {
        return binding.rootLayout
    }

    fun setUpWidget() {
        // Only once the trade widget configuration has been set
        if (s_2.tradeWidgetConfigsModel != null) {
            // Reads s_2.tradeWidgetConfigsModel a second time after the null check; the title stays unchanged while it
            // is null.
            val tradeWidgetConfigsModel: TradingWidgetModel = s_2.tradeWidgetConfigsModel
            binding.portfolioTitle.text = tradeWidgetConfigsModel.balanceHeadingText
        }
    }

    fun setupView(listener: CryptoBalanceListener) {
        this.listener = listener
        // The info icon gets an empty click handler, so taps on it do nothing.
        binding.infoIcon.setOnClickListener { }
    }

    /**
     * While loading, both balances are GONE and give up their layout space; they are shown again
     * once loading ends.
     */
    /** Same as [setLoadingVisible]. */
    fun setLoading(loading: Boolean) {
        setLoadingVisible(loading)
    }

    fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            binding.usdBalance.visibility = GONE
            binding.bitcoinBalance.visibility = GONE
        } else {
            binding.bitcoinBalance.visibility = VISIBLE
            binding.usdBalance.visibility = VISIBLE
        }
    }

    /**
     * Shows the first crypto account's holdings: the bitcoin quantity and its value in dollars; an
     * account list without entries shows zero.
     */
    fun updateBalance(cryptoUserAccounts: CryptoUserAccountResponseModel) {
        val account = cryptoUserAccounts.results.firstOrNull()
        binding.bitcoinBalance.text = "${account?.quantity ?: 0.0} ${account?.assetSymbol ?: "BTC"}"
        binding.usdBalance.text = NumberFormat.getCurrencyInstance(java.util.Locale.US).format(account?.balance ?: 0.0)
        setLoadingVisible(false)
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
