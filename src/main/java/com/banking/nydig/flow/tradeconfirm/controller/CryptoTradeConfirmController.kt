/*
 * Runs the trade review screen: it reads the requested buy or sell from the launching intent, asks
 * the server for a quote, shows the quote's remaining seconds, and on the user's confirmation
 * posts the trade. Screen state lives in a retained state manager whose interactor keeps the
 * request bodies and results between calls, while this activity only builds commands and reacts to
 * state. Control flows from initiateTrade to confirmTrade, which reads the pending transaction and
 * quote id the interactor holds by then; an expired quote swaps the confirm button for a refresh,
 * and onReviewConfirmed asks for a new quote with the same values.
 */
package com.banking.nydig.flow.tradeconfirm.controller

import dagger.hilt.android.AndroidEntryPoint
import com.banking.nydig.flow.base.controller.BaseController
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.s_2
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import obsarix.callbacks.CryptoTradeCallbackHandler
import com.banking.bankinglibrary.activities.fragment.ChangeObserver
import com.banking.bankinglibrary.activities.fragment.ControllerEventObserver
import com.banking.bankinglibrary.activities.fragment.ControllerStateObserver
import com.banking.bankinglibrary.activities.fragment.DispatchObserver
import com.banking.bankinglibrary.utils.Utils
import com.banking.home.controllers.ControllerObserver
import com.banking.home.controllers.ControllerUpdateObserver
import com.banking.nydig.R
import com.banking.obsarix.flow.buy.statemanager.StateManagerFactory
import com.banking.nydig.flow.tradeconfirm.statemanager.CryptoTradeConfirmStateManager
import com.banking.nydig.flow.tradeconfirm.view.CryptoTradeConfirmView
import com.banking.obsarix.network.commands.PostConfirmCryptoTradeCommand
import com.banking.obsarix.network.commands.PostInitiateCryptoTradeCommand
import com.banking.obsarix.network.models.request.ConfirmCryptoTradeRequestBody
import com.banking.obsarix.network.models.request.InitiateCryptoTradeRequestBody
import com.banking.obsarix.network.models.response.CryptoTransactionSide
import com.banking.obsarix.network.models.response.InitialTransactionRequested
import tradepresenter.TradeCallbackHolder
import interactors.CryptoTradeConfirmInteractor
import listeners.CryptoTradeConfirmListener
import navigation.ActivityNavigator
import contract.ControllerViewObserver
import java.lang.ref.WeakReference
import javax.inject.Inject

@AndroidEntryPoint(BaseController::class)
class CryptoTradeConfirmController : Hilt_CryptoTradeConfirmController(), ControllerViewObserver, CryptoTradeConfirmListener {

    lateinit var stateManager: CryptoTradeConfirmStateManager

    lateinit var view: CryptoTradeConfirmView

    /**
     * Assigned only when the intent carries the extra; onCreate stops early otherwise, so
     * initiateTrade and confirmTrade must not run on such a screen.
     */
    lateinit var transactionRequested: InitialTransactionRequested

    @Inject
    lateinit var navigator: ActivityNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = StateManagerFactory(2)
        val viewModel = ViewModelProvider(this, factory).get(CryptoTradeConfirmStateManager::class.java)
        // The ViewModel outlives configuration changes, so the interactor and callback wiring are
        // built only on the first creation and reused afterwards; the repository is rebound to
        // the current activity on every creation.
        if (viewModel.interactor == null) {
            val callbackHolder = TradeCallbackHolder(2)
            val interactor = CryptoTradeConfirmInteractor()
            val callbackHandler = CryptoTradeCallbackHandler(this)
            interactor.callbackHolder = callbackHolder
            interactor.repository = callbackHandler
            viewModel.interactor = interactor
            // The holder reaches the state manager only through a weak reference, so holding it
            // does not by itself keep the state manager reachable.
            callbackHolder.attach(WeakReference(viewModel))
        }
        viewModel.interactor?.repository = CryptoTradeCallbackHandler(this)
        stateManager = viewModel

        // this controller listens to changes on the state manager
        stateManager.currentLoadingState.observe(this, ControllerStateObserver(this, 4))
        stateManager.currentDataLoadedState.observe(this, ControllerEventObserver(this, 4))
        stateManager.currentServerErrorState.observe(this, ChangeObserver(this, 5))
        stateManager.currentBalanceExceededErrorState.observe(this, DispatchObserver(this, 6))
        stateManager.currentTransactionPendingModel.observe(this, ControllerObserver(this, 5))
        stateManager.currentTransactionConfirmedModel.observe(this, ControllerUpdateObserver(this, 4))

        view = CryptoTradeConfirmView(this, this, this, layoutInflater)
        setContentViewWithoutNav(view.binding.root)
        setupToolbar(view.binding.toolbarLayout)

        // When the extra is missing, onCreate returns after showMissingTransaction runs.
        intent.getParcelableExtra<InitialTransactionRequested>("TRANSACTION_REQUESTED")?.let { transaction ->
            transactionRequested = transaction
            // The interactor keeps the request too, so it outlives this activity instance along
            // with the retained state manager.
            stateManager.interactor?.let { it.transactionRequested = transaction }
        } ?: kotlin.run {
            showMissingTransaction()
            return
        }

        view.apply {
            side = transactionRequested.transactionSide
            // Only BUY and SELL relabel the screen: SELL shows the total as net proceeds, other
            // sides keep the layout's own texts, and a missing panel heading leaves the title
            // empty.
            when (side) {
                CryptoTransactionSide.BUY -> {
                    binding.toolbarLayout.toolbarTitle.text = tradeWidgetConfigsModel
                        .buyBitcoinPanelHeadingText ?: ""
                    binding.amountLabel.text = Utils.getStringResource(R.string.review_trade_amount)
                    binding.totalLabel.text = Utils.getStringResource(R.string.review_trade_total)
                }
                CryptoTransactionSide.SELL -> {
                    binding.toolbarLayout.toolbarTitle.text = tradeWidgetConfigsModel
                        .sellBitcoinPanelHeadingText ?: ""
                    binding.amountLabel.text = Utils.getStringResource(R.string.review_trade_sell_amount)
                    binding.totalLabel.text = Utils.getStringResource(R.string.transaction_net_proceeds)
                }
                else -> { }
            }
        }

        // The first quote is requested as soon as the screen is configured, before bindContent
        // fills the view.
        initiateTrade()

        view.bindContent()
    }

    /**
     * Drives the text and the bar from the same count: with 12 seconds left, the message gets "12"
     * and the bar progress becomes 12; the Long is narrowed with toInt.
     */
    override fun onQuoteTick(secondsLeft: Long) {
        view.binding.apply {
            quoteText.text = Utils.getFormattedString(
                R.string.review_trade_this_quote_is_valid,
                s_2.tradeWidgetConfigsModel.quoteProgressBarARIALabelText, secondsLeft.toString()
            )
            quoteProgressBar.progress = secondsLeft.toInt()
        }
    }

    /**
     * Re-sends the initiate request with the original amount, quantity and side, so the user gets
     * a fresh quote.
     */
    override fun onReviewConfirmed() {
        initiateTrade()
    }

    fun initiateTrade() {
        val amount = transactionRequested.amount
        val quantity = transactionRequested.quantity
        // The enum name is lowercased for the request, so BUY is sent as "buy".
        val side = transactionRequested.transactionSide
            .name
            .lowercase()
        stateManager.interactor?.apply {
            callbackHolder.startLoading()

            // Stored on the interactor because confirmTrade later copies its user, account and
            // side; a missing user id or account becomes an empty string, and only the first
            // account is used.
            initiateCryptoTrade = InitiateCryptoTradeRequestBody(
                userId = s_2.cryptoUser.id ?: "",
                accountId = s_2.cryptoUser.accounts?.firstOrNull()?.id ?: "",
                side = side,
                amount = amount,
                quantity = quantity
            )

            with(PostInitiateCryptoTradeCommand(repository.context, repository, initiateCryptoTrade)) {
                // The interactor is registered as listener before execute, so the initiate
                // response reaches it.
                repository.initiateListener =  this@apply
                execute()
            }
        }
    }

    override fun confirmTrade() {
        val checkingAccountId = transactionRequested.checkingAccountId
        stateManager.interactor?.apply {
            callbackHolder.startLoading()

            // The amount sent is the pending transaction's receipt total, not the amount first
            // requested, and the checking account from the intent becomes the host account.
            val body = ConfirmCryptoTradeRequestBody(
                userId = initiateCryptoTrade.userId,
                accountId = initiateCryptoTrade.accountId,
                hostAccountId = checkingAccountId,
                side = initiateCryptoTrade.side,
                amount = pendingTransaction.receipt.total
            )
            // Sent with the quote id held by the interactor; the interactor is set as confirm
            // listener before execute so the result reaches it.
            with(PostConfirmCryptoTradeCommand(repository.context, repository, body, quoteId)) {
                repository.confirmListener = this@apply
                execute()
            }
        }
    }

    /**
     * Once the quote lapses, the confirm button is disabled and hidden, the refresh button enabled
     * and shown, and the bar background turns to the alert color.
     */
    override fun showExpiredQuote() {
        view.binding.apply {
            quoteText.text = Utils.getStringResource(R.string.review_trade_expired_quote)
            confirmButton.disable()
            confirmButton.visibility = View.GONE
            refreshButton.enable()
            refreshButton.visibility = View.VISIBLE
            quoteProgressBar.setBackgroundColor(ContextCompat.getColor(view.context,  R.color.alert_color))
        }
    }

    /** Opened without a requested trade: nothing to review, the error dialog closes the screen. */
    private fun showMissingTransaction() {
        showServerError()
    }

    /** The quote request or the confirmation failed. */
    fun showError() {
        // Shares the display used for a missing transaction, so both cases look the same to the
        // user.
        showServerError()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
