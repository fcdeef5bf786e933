package com.banking.nydig.flow.buy.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.s_2
import com.banking.obsarix.flow.trade.models.TradingWidgetModel
import com.banking.obsarix.network.models.response.CheckingAccountsModel
import com.facebook.shimmer.ShimmerFrameLayout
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
    val binding = ActivityCryptoBuyBinding.inflate(inflater, null, false)

    // shared trade widget configuration, read on first use
    private val tradeWidgetModel: Lazy<TradingWidgetModel> =
        lazy { s_2.tradeWidgetConfigsModel }

    fun getTradeWidgetModel() = tradeWidgetModel.value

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

    init {
        // The account line opens the account selector; next goes on to the trade review.
        binding.checkingAccountSection.setOnClickListener { controllerViewObserver.onReady() }
        binding.nextButton.setOnClickListener { controllerViewObserver.onClose() }
        binding.retryButton.setOnClickListener { controllerViewObserver.onReady() }
        binding.nextButton.text = getTradeWidgetModel().buyButtonText ?: ""
    }

    /** Hides every error of the amount (limits, balance, funds, request). */
    fun hideAll() {
        clearErrors()
        binding.minimumErrorText.visibility = View.GONE
        binding.maximumErrorText.visibility = View.GONE
        binding.exceedsBalanceText.visibility = View.GONE
        binding.insufficientFundsView.visibility = View.GONE
    }

    /** The amount typed, in dollars; an empty or unreadable entry is 0. */
    fun enteredAmount(): Double =
        binding.amountInput.text.toString().replace("$", "").replace(",", "").toDoubleOrNull() ?: 0.0

    fun showLoading() {
        binding.loadingLayout.rootLayout.visibility = View.VISIBLE
        binding.loadingLayout.shimmerLayout.startShimmer()
        binding.contentLayout.visibility = View.GONE
    }

    fun dismissLoading() {
        binding.loadingLayout.shimmerLayout.stopShimmer()
        binding.loadingLayout.rootLayout.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
    }

    /** The retry button shows when the accounts could not be loaded. */
    fun setRetryVisibility(visible: Boolean) {
        binding.retryButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The amount form fades in once the configuration is there. */
    fun showEnteringAnimation() {
        binding.contentLayout.alpha = 0f
        binding.contentLayout.animate().alpha(1f).setDuration(ENTER_ANIMATION_MS).start()
    }

    /** Shows the checking account the purchase is paid from (name, masked number, balance). */
    fun showResult(account: CheckingAccountsModel?) {
        if (account == null) return
        binding.accountText.text = s_2.accountLabel(account.accountName, account.accountNumber)
        binding.balanceText.text = java.text.NumberFormat.getCurrencyInstance(java.util.Locale.US)
            .format(account.availableBalance)
    }

    private companion object {
        const val ENTER_ANIMATION_MS = 300L
    }
}
