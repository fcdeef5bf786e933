package com.banking.nydig.flow.buy.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.s_2
import com.banking.obsarix.flow.trade.models.TradingWidgetModel
import databinding.ActivityCryptoBuyBinding
import app.links.ConfirmListener
import app.trade.CryptoBuyLifecycle

class CryptoBuyView(
    val context: Context,
    val listener: ConfirmListener,
    val controllerViewObserver: CryptoBuyLifecycle,
    inflater: LayoutInflater
) {
    /**
     * Inflated with no parent and without attaching, so the root gets no layout params from a
     * container.
     */
    private val binding = ActivityCryptoBuyBinding.inflate(inflater, null, false)

    // shared trade widget configuration, read on first use
    private val tradeWidgetModel: Lazy<TradingWidgetModel> =
        lazy { s_2.q }

    private fun getTradeWidgetModel() = tradeWidgetModel.value

    /**
     * The three limit items go INVISIBLE and keep their space, so the layout does not shift; the
     * message view goes GONE and collapses.
     */
    fun clearErrors() {
        binding.run {
            minErrorItem.visibility = View.INVISIBLE
            maxErrorItem.visibility = View.INVISIBLE
            maxBalanceAllowedErrorItem.visibility = View.INVISIBLE
            errorMessageView.visibility = View.GONE
        }
    }

    /*  when next button is loading */
    fun setNextButtonLoading(isLoading: Boolean) {
        if (isLoading) binding.nextButton.enable() else binding.nextButton.disable()
    }
}
