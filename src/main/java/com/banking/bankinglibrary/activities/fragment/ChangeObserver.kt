/*
 * Reacts to LiveData emissions for several unrelated screens through one Observer type: the
 * constructor's caseId picks a branch in onChanged, and that branch casts target and value to the
 * types it expects before updating the screen. The branches handle a bill-pay disclosure error
 * dialog, the home accounts widget's loading state and the prompts that follow the first load,
 * crypto balance and trade loading states, setup of the crypto buy screen, the crypto transaction
 * receipt, and error display for account preferences. The only state kept between emissions is the
 * amount watcher the buy branch last installed, so a repeated emission can detach it before
 * attaching a new one. Each caseId must be paired with the matching target type when the observer
 * is built, because a mismatch only fails at the cast when the first value arrives.
 */
package com.banking.bankinglibrary.activities.fragment

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.BitcoinQuantityFormat
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer

import app.biometric.FingerprintController
import deeplink.DeepLinkHandler
import app.promotions.HomeFragment
import app.callbacks.AlertDialogFragment
import app.banking.DialogFactory
import app.banking.QuickLinkUtils
import app.banking.DateFormatter
import app.banking.AmountFormatUtils
import app.banking.PermissionUtils
import app.banking.PrefsStore
import logging.AppLogger
import theme.ThemeColors
import app.session.SessionManager
import app.error.ErrorDetails
import amountinput.AmountTextWatcher
import app.crypto.balance.CryptoBalanceFragment
import app.crypto.TradeDashboardFragment
import app.transactiondetail.binding.TransactionDetailBinding

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.QuickBalanceManager
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.home.controllers.ControllerObserver
import com.banking.home.controllers.HomePageController
import com.banking.home.controllers.StateObserver
import com.banking.obsarix.flow.buy.controller.CryptoBuyController
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController
import com.banking.obsarix.flow.transactiondetail.TransactionDetailItem
import com.banking.obsarix.flow.transactiondetail.controller.CryptoTransactionDetailController
import com.banking.obsarix.network.models.response.CryptoTransactionSide
import com.banking.obsarix.network.models.response.UserTradeConfigsModel
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController

import kotlin.math.roundToInt

/**
 * Each instance is bound to one target and one caseId for its whole life. Values 0 through 7
 * select explicit branches, and any other value falls through to the account-preferences branch,
 * so the target must be the type that branch casts to or the first emission throws
 * ClassCastException.
 */
class ChangeObserver(
    val target: Any,
    val caseId: Int
) : Observer<Any?> {

    /**
     * Holds the watcher that the buy branch installed last, so that a later emission can remove it
     * from the amount field and stop observing its errorState before adding a new one. Without it,
     * each new config would stack another listener on the same input, and older watchers would
     * keep driving the error display.
     */
    private var lastAmountTextWatcher: AmountTextWatcher? = null

    /**
     * The value arrives untyped and each branch casts it. Branches 0, 2, 4, 5 and 6 cast to
     * non-null Boolean, so they expect a value on every emission. Branches 1, 3 and 7 and the
     * account-preferences branch cast to nullable types and do nothing when the value is null.
     */
    override fun onChanged(value: Any?) {
        when (caseId) {
            0 -> {
                val fragment = target as BillPayDisclosuresFragment
                val shouldShowError = value as Boolean
                // A false value is ignored, so the error dialog appears only when the emitted flag
                // is true.
                if (!shouldShowError) return
                // Dialog 102 is removed through the fragment before dialog 103 is built and shown
                // on the fragment's activity, so the two do not stack on screen.
                fragment.removeDialogSafe(102)
                DialogFactory.getInstance().getDialog(
                    103,
                    Utils.getStringResource(R.string.AlertTitle_BackendServerError),
                    Utils.getStringResource(R.string.bill_pay_accept_disclosure_error_message),
                    -1,
                    -1,
                    false,
                    -1,
                    fragment.activity
                ).show()
            }
            1 -> {
                val controller = target as HomePageController
                // True means a quick-balance refresh has started and the shimmer placeholders are
                // shown. False means it has finished, which runs the one-time post-load work and
                // then hides the placeholders. Null leaves the widget untouched.
                val isQuickBalanceRefreshing = value as Boolean?
                if (isQuickBalanceRefreshing != null) {
                    if (isQuickBalanceRefreshing) {
                        val accountsWidget = controller.accountsWidget
                        if (accountsWidget != null) {
                            val widgetBinding = accountsWidget.widgetBinding
                            // Showing the root and starting both shimmer layouts is mirrored
                            // further down, where the same root is hidden and both shimmers are
                            // stopped when loading ends.
                            widgetBinding.rootView.visibility = View.VISIBLE
                            val loadingView = widgetBinding.rootView
                            loadingView.firstShimmerLayout.startShimmer()
                            loadingView.secondShimmerLayout.startShimmer()
                        }
                    } else {
                        // The home fragment is found by tag through the controller's fragment
                        // controller. The post-load block runs only while accountsLoaded is false,
                        // and it sets that flag at its end, so later false emissions skip straight
                        // to hiding the shimmer.
                        val fragment = controller.fragmentController?.findFragment(controller.homeFragmentTag) as HomeFragment?
                        if (fragment != null && !fragment.accountsLoaded) {
                            // The session's oauthState is checked only when quick balance is
                            // enabled at all; otherwise the block moves straight on to link
                            // handling.
                            if (QuickBalanceManager.isQuickBalanceEnabled()) {
                                val sessionStore = SessionManager.getInstance()
                                // oauthState is read under the SessionStore monitor so the value
                                // is consistent with writers that lock the same instance.
                                val oauthState = synchronized(sessionStore) {
                                    sessionStore.oauthState
                                }
                                // A zero oauthState (a token already obtained) skips quick balance
                                // fetching entirely, even when the feature is enabled.
                                if (oauthState != 0) {
                                    // Either enabled for the current user in config, or wear is permitted
                                    // and a stored quick balance id does not rule it out
                                    val shouldFetchQuickBalances =
                                        (QuickBalanceManager.isEnabledForCurrentUser() &&
                                            QuickBalanceManager.isQuickBalanceEnabledInConfig()) ||
                                            (QuickBalanceManager.isWearEnabled() &&
                                                PrefsStore.getBoolean("isWearPermissionEnabled") &&
                                                !(PrefsStore.contains("qb_enabled_id") &&
                                                    !PrefsStore.getString("qb_enabled_id").isEmpty() &&
                                                    !QuickBalanceManager.isEnabledForCurrentUser()))
                                    // For example, a user not enabled in config can still trigger
                                    // a fetch when wear is enabled and the wear permission
                                    // preference is true, as long as qb_enabled_id is absent or
                                    // empty. A non-empty qb_enabled_id for a user who is not
                                    // enabled blocks that wear path.
                                    if (shouldFetchQuickBalances) {
                                        // The fragment is registered as authListener before the
                                        // fetch starts, so the results reach the fragment. The
                                        // quick balance id is saved before the fetch, and the
                                        // settings are persisted after it is started.
                                        QuickBalanceManager.getInstance().authListener = fragment
                                        QuickBalanceManager.saveQuickBalanceId()
                                        QuickBalanceManager.getInstance().fetchQuickBalances()
                                        QuickBalanceManager.persistDdSettings()
                                    }
                                }
                            }
                            // After the first load, navigation follows a fixed priority. A
                            // recently stored unauthorised quick link goes first. Otherwise a
                            // pending deep link is handled. Otherwise the fingerprint prompt is
                            // tried, and the data manager's status check and prompts run only when
                            // no fingerprint prompt was shown.
                            if (fragment.pushNotifications != null && QuickLinkUtils.hasRecentUnauthorisedLink()) {
                                val deepLinkHandler = fragment.pushNotifications
                                if (deepLinkHandler != null) {
                                    val activityController = fragment.activity as IFSActivityController?
                                    if (QuickLinkUtils.hasRecentUnauthorisedLink()) {
                                        val pagerLinkData = QuickLinkUtils.getLastUnauthorisedLink()
                                        // The stored link preference is removed before the link is
                                        // handled, so the same link is not replayed on a later
                                        // load.
                                        PrefsStore.remove("LAST_UNAUTHORISED_APP_LINK")
                                        // The stored link's token is parsed as a Uri and passed
                                        // with the host activity, cast to IFSActivityController,
                                        // to the fragment's pushNotifications handler.
                                        deepLinkHandler.handleDeepLink(activityController, Uri.parse(pagerLinkData.token))
                                    }
                                }
                            } else {
                                val crossSellHandler = fragment.taskQueue
                                if (DeepLinkHandler.hasPendingLink()) {
                                    DeepLinkHandler.handlePendingLink(fragment.activity as IFSActivityController?)
                                } else {
                                    val fingerprintUtils = FingerprintController.getInstance()
                                    val requireContext = fragment.requireContext()
                                    // Status checks and prompts from the data manager are skipped
                                    // whenever showFingerprintPrompt returns true. Each call
                                    // re-reads fragment.dataManager and skips it when it is null.
                                    if (!FingerprintController.showFingerprintPrompt(requireContext, fragment)) {
                                        AppLogger.write(fragment.tag, "Pulsate show pending feed and in app notifications.")
                                        val deviceMismatchHandler = fragment.dataManager
                                        if (deviceMismatchHandler != null) {
                                            deviceMismatchHandler.checkStatus()
                                        }
                                        val deviceMismatchHandler2 = fragment.dataManager
                                        if (deviceMismatchHandler2 != null) {
                                            deviceMismatchHandler2.showPrompts()
                                        }
                                    }
                                }
                            }
                            // The notification permission is requested with request code 7 only
                            // while the fragment's key is unset. The key is written right after
                            // the request, whatever the user answers, so the request is made at
                            // most once per key.
                            val permissionKey = fragment.pushDialogShownKey
                            if (!PrefsStore.getBoolean(permissionKey)) {
                                PermissionUtils.requestPermissionForFragment(7, fragment, "android.permission.POST_NOTIFICATIONS")
                                PrefsStore.putBoolean(permissionKey, true)
                            }

                            // displayRegDD is reset to false before the toast is built, so a later
                            // load in the same session does not show the last-login toast again.
                            if (SessionManager.getInstance().displayRegDD) {
                                SessionManager.getInstance().displayRegDD = false
                                // The session's last login date is formatted with the configured
                                // UTC date pattern. An empty result skips the toast entirely.
                                val lastLoginDate = DateFormatter.formatDate(
                                    SessionManager.getInstance().lastLoginDate,
                                    Utils.getStringResource(com.banking.R.string.utc_date_format_EEE_MMM_d_yyyy)
                                )
                                if (!TextUtils.isEmpty(lastLoginDate)) {
                                    val inflater = fragment.layoutInflater
                                    // The custom layout's root must be a CardView, because it is
                                    // cast directly. It is inflated without a parent, since a
                                    // Toast hosts the view itself.
                                    val layout = inflater.inflate(com.banking.R.layout.custom_last_login_toast_layout, null)
                                    val cardView = layout as CardView
                                    cardView.setBackgroundColor(ThemeColors.getBackgroundColor())
                                    // The card background is the theme's primary colour passed
                                    // through lightenColor with 0.85f, while the plain view
                                    // background uses the theme background colour.
                                    cardView.setCardBackgroundColor(ColorConfig.lightenColor(ThemeColors.primaryColor(), 0.85f))
                                    val lastLoginMessage = cardView.findViewById<TextView>(com.banking.R.id.last_login_message)
                                    var lastLoginMessageString: String = ""
                                    // The last-login message label is optional in the
                                    // institution's configuration. If it is missing, or if its
                                    // text for the current locale is empty, the message line is
                                    // hidden and only the date line shows.
                                    val lastLoginLabel: LocalizationLabel? = (ServiceLocator.getConfiguration(FISpecificConfiguration::class.java) as FISpecificConfiguration).lastLoginMessageLabel
                                    if (lastLoginLabel != null) {
                                        lastLoginMessageString = lastLoginLabel.getStringForLocale(Utils.getCurrentLocale())
                                    }
                                    if (!TextUtils.isEmpty(lastLoginMessageString)) {
                                        lastLoginMessage.text = lastLoginMessageString
                                        lastLoginMessage.visibility = View.VISIBLE
                                    } else {
                                        lastLoginMessage.visibility = View.GONE
                                    }
                                    val lastLoginDateString = cardView.findViewById<TextView>(com.banking.R.id.last_login_date)
                                    val lastLoginDateLabel: String = Utils.getStringResource(com.banking.R.string.user_last_login_label)
                                    // The date line is built by inserting the formatted date into
                                    // the localized label through String.format, so the label must
                                    // contain one format placeholder.
                                    lastLoginDateString.text = String.format(lastLoginDateLabel, lastLoginDate)
                                    val toast = Toast(fragment.requireContext())
                                    // The toast sits at the bottom, centred horizontally, raised
                                    // by a y offset of 172, which Toast.setGravity takes in
                                    // pixels.
                                    toast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, 0, 172)
                                    toast.duration = Toast.LENGTH_LONG
                                    toast.setView(cardView)
                                    toast.show()
                                }
                            }
                            // The fragment is marked as loaded here, after every post-load step,
                            // which makes this whole block a one-time path per fragment instance.
                            fragment.accountsLoaded = true
                        }
                        // This runs on every false emission, whether or not the post-load block
                        // ran: the loading root is hidden and both shimmers are stopped.
                        val accountsWidget = controller.accountsWidget
                        if (accountsWidget != null) {
                            val widgetBinding = accountsWidget.widgetBinding
                            widgetBinding.rootView.visibility = View.GONE
                            val loadingView = widgetBinding.rootView
                            loadingView.firstShimmerLayout.stopShimmer()
                            loadingView.secondShimmerLayout.stopShimmer()
                        }
                    }
                }
            }
            2 -> {
                val fragment = target as CryptoBalanceFragment
                val isLoading = value as Boolean
                // The balance view's loading indicator follows the emitted flag directly: true
                // shows it and false hides it.
                if (isLoading) {
                    fragment.binding.balanceView.setLoadingVisible(true)
                } else {
                    fragment.binding.balanceView.setLoadingVisible(false)
                }
            }
            3 -> {
                val buyController = target as CryptoBuyController
                val currentConfig = value as UserTradeConfigsModel?
                if (currentConfig != null) {
                    // The toolbar title and the starting balance come from the trade configs held
                    // on s_2, not from the emitted config. A null panel heading becomes an empty
                    // title.
                    val tradeWidgetConfigs = androidx.appcompat.app.s_2.tradeWidgetConfigsModel
                    val buyButtonText = tradeWidgetConfigs.buyBitcoinPanelHeadingText
                    buyController.setToolbarTitle(buyButtonText ?: "")
                    val type = CryptoTransactionSide.BUY
                    val amountInput = buyController.view.binding.amountInput
                    val configsModel = androidx.appcompat.app.s_2.userTradeConfigs
                    val accountList = configsModel?.checkingAccounts
                    val firstAccount = if (accountList != null) accountList.firstOrNull() else null
                    val availableBalance: Double
                    // Only the first checking account's available balance is used. With no
                    // accounts, a server error is shown and the watcher is still built with a
                    // balance of 0.0, so the input stays wired.
                    if (firstAccount != null) {
                        availableBalance = firstAccount.availableBalance
                    } else {
                        buyController.showServerError()
                        availableBalance = 0.0
                    }
                    val initializedAmountTextWatcher = AmountTextWatcher(type, amountInput, availableBalance)
                    buyController.amountTextWatcher = initializedAmountTextWatcher
                    val amountInputView: TextView = buyController.view.binding.amountInput
                    // The previous watcher, if any, is removed from the field and its errorState
                    // observers owned by the controller are cleared before the new one is
                    // attached.
                    lastAmountTextWatcher?.let {
                        amountInputView.removeTextChangedListener(it)
                        it.errorState.removeObservers(buyController)
                    }
                    lastAmountTextWatcher = initializedAmountTextWatcher
                    // buyController.amountTextWatcher was just set to the new watcher, so the
                    // field gets exactly the instance stored in lastAmountTextWatcher.
                    amountInputView.addTextChangedListener(buyController.amountTextWatcher)
                    // the watcher's balance check, joined with the purchase limits, drives the amount's error display
                    initializedAmountTextWatcher.errorState.observe(buyController, Observer { ControllerObserver(buyController, 2).onChanged(buyController.amountState(it)) })
                    val accountId = buyController.accountId
                    val balanceFragmentBundle = Bundle()
                    // Each emission creates a fresh CryptoBalanceFragment, passes the controller's
                    // accountId under ACCOUNT_ID, and replaces whatever is in the balance
                    // container. FragmentTransaction.commit schedules the change rather than
                    // applying it at once.
                    buyController.cryptoBalanceFragment = CryptoBalanceFragment()
                    balanceFragmentBundle.putString("ACCOUNT_ID", accountId)
                    buyController.cryptoBalanceFragment.arguments = balanceFragmentBundle
                    val fragmentManager = buyController.supportFragmentManager
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    val viewId = buyController.view.binding.balanceContainer.id
                    fragmentTransaction.replace(viewId, buyController.cryptoBalanceFragment, null)
                    fragmentTransaction.commit()
                    // The controller's checking accounts are overwritten only when the emitted
                    // config has a list, so a null list keeps the previous value.
                    val accountsList = currentConfig.checkingAccounts
                    if (accountsList != null) {
                        buyController.checkingAccounts = accountsList
                    }
                }
            }
            4 -> {
                val tradeController = target as CryptoTradeController
                val shouldFetchUser = value as Boolean
                // Only true triggers the crypto currency user request through the interactor.
                // False does nothing.
                if (shouldFetchUser) {
                    tradeController.interactor.getCryptoCurrencyUser()
                }
            }
            5 -> {
                val controller = target as CryptoTradeConfirmController
                val isError = value as Boolean
                if (isError) {
                    // A server error is shown only for true. False leaves the screen as it is.
                    controller.showServerError()
                }
            }
            6 -> {
                val fragment = target as TradeDashboardFragment
                val isLoading = value as Boolean
                if (isLoading) {
                    // The safe cast means the loading dialog is shown or dismissed only when the
                    // host activity is a CryptoTradeController. For any other host, both true and
                    // false are ignored.
                    val tradeController = fragment.activity as? CryptoTradeController
                    if (tradeController != null) {
                        tradeController.showLoadingDialog()
                    }
                } else {
                    val tradeController = fragment.activity as? CryptoTradeController
                    if (tradeController != null) {
                        tradeController.dismissLoadingDialog()
                    }
                }
            }
            7 -> {
                val controller = target as CryptoTransactionDetailController
                val transaction = value as TransactionDetailItem?
                if (transaction != null) {
                    val model: TransactionDetailBinding = controller.view
                    val extras = controller.intent.extras
                    // The void flag comes from the launching intent and defaults to false when
                    // there are no extras or the key is absent. It only controls the void
                    // watermark at the end.
                    val isVoid = extras?.getBoolean("TRANSACTION_IS_VOID", false) ?: false
                    val isConfirmation = transaction.isConfirmation
                    val binding = model.binding
                    // In confirmation mode the toolbar's back icon is removed and the
                    // go-to-accounts button is shown, so leaving the receipt goes through that
                    // button.
                    if (isConfirmation) {
                        binding.toolbarLayout.toolbar.navigationIcon = null
                    }
                    binding.goToAccountsButton.visibility = if (isConfirmation) View.VISIBLE else View.GONE
                    // The title follows these rules. Outside confirmation mode, it is the generic
                    // details string. In confirmation mode, a BUY uses the configured buy text and
                    // a SELL uses the configured sell text, with empty text when that text is
                    // null. Any other side falls back to the generic string.
                    val text = if (!isConfirmation) {
                        Utils.getStringResource(com.banking.obsarix.R.string.transaction_details)
                    } else if (transaction.transactionSide == CryptoTransactionSide.BUY) {
                        androidx.appcompat.app.s_2.tradeWidgetConfigsModel.buyConfirmationText ?: ""
                    } else if (transaction.transactionSide != CryptoTransactionSide.SELL) {
                        Utils.getStringResource(com.banking.obsarix.R.string.transaction_details)
                    } else {
                        androidx.appcompat.app.s_2.tradeWidgetConfigsModel.sellConfirmationText ?: ""
                    }
                    binding.titleText.text = text
                    val txSummary = binding.detailView
                    val mainTextView2 = txSummary.tvInfoAccountHolder
                    // The holder block joins the name, the address as multiline text and the phone
                    // number with the line separator, skipping any null or empty entry. For
                    // example, name "A", no address and phone "B" gives "A", a line break, then
                    // "B".
                    val listOfPairs = listOf(*
                        arrayOf(
                            transaction.accountHolderName,
                            transaction.address?.asMultilineString(false),
                            transaction.accountHolderPhoneNumber
                        )
                    ) as Iterable<String?>
                    val list = ArrayList<String?>()
                    for (element in listOfPairs) {
                        if (!element.isNullOrEmpty()) {
                            list.add(element)
                        }
                    }
                    val newline = System.lineSeparator()
                    mainTextView2.text = list.joinToString(newline)
                    txSummary.tvTransactionAmountLabel.text = Utils.getStringResource(com.banking.obsarix.R.string.transaction_bitcoin_amount)
                    // The bitcoin amount is formatted with BitcoinQuantityFormat. The label
                    // strings for the amount line and the transaction type are chosen by side, and
                    // any side other than SELL or BUY gets empty labels.
                    txSummary.tvInfoTransactionAmount.text = BitcoinQuantityFormat.format(transaction.bitcoinAmount)
                    val stringResource = when (transaction.transactionSide) {
                        CryptoTransactionSide.SELL -> Utils.getStringResource(com.banking.obsarix.R.string.transaction_sale_proceeds)
                        CryptoTransactionSide.BUY -> Utils.getStringResource(com.banking.obsarix.R.string.transaction_purchase_cost)
                        else -> ""
                    }
                    txSummary.tvTransactionUsdAmountLabel.text = stringResource
                    val transactionTypeText = when (transaction.transactionSide) {
                        CryptoTransactionSide.SELL -> Utils.getStringResource(com.banking.obsarix.R.string.transaction_bitcoin_sale)
                        CryptoTransactionSide.BUY -> Utils.getStringResource(com.banking.obsarix.R.string.transaction_bitcoin_purchase)
                        else -> ""
                    }
                    txSummary.tvInfoTransactionType.text = transactionTypeText
                    // The amount line shows totalAmount for a SELL and subtotalAmount otherwise.
                    // The total line further down reverses this, with totalAmount for a BUY and
                    // subtotalAmount otherwise. So a sale lists total proceeds above net proceeds,
                    // and a purchase lists the subtotal above the total cost.
                    val usdValue = if (transaction.transactionSide == CryptoTransactionSide.SELL) {
                        transaction.totalAmount
                    } else {
                        transaction.subtotalAmount
                    }
                    val formattedUsdValue = AmountFormatUtils.formatCurrency(usdValue.toString())
                    txSummary.tvInfoTransactionUsdAmount.text = formattedUsdValue
                    val formattedFee = AmountFormatUtils.formatCurrency(transaction.feeAmount.toString())
                    // The fee text combines the currency-formatted fee with the fee rate rounded
                    // to the nearest whole number. For example, a rate of 1.5 is shown as 2 and a
                    // rate of 0.4 as 0.
                    val formattedRate = Utils.getFormattedString(
                        com.banking.obsarix.R.string.transaction_fee_format,
                        formattedFee,
                        transaction.feeRate.roundToInt().toString()
                    )
                    txSummary.tvInfoTransactionFee.text = formattedRate
                    // The same transactionTime is formatted twice, once with the date formatter
                    // and once with the time formatter. The two parts are joined by a comma and a
                    // line break, giving a date line followed by a time line.
                    val formattedTime = listOf(*
                        arrayOf(
                            TransactionDetailBinding.DATE_FORMATTER.format(transaction.transactionTime),
                            TransactionDetailBinding.TIME_FORMATTER.format(transaction.transactionTime)
                        )
                    ) as Iterable<String>
                    val joinedTime = formattedTime.joinToString("," + System.lineSeparator())
                    txSummary.tvInfoTransactionDateAndTime.text = joinedTime
                    txSummary.tvInfoTransactionAccount.text = transaction.checkingAccountNumber
                    // The exchange rate is formatted with formatAmount rather than formatCurrency
                    // and then placed into the rate format string.
                    val formattedRate2 = AmountFormatUtils.formatAmount(transaction.exchangeRate.toString())
                    val formattedRateText = Utils.getFormattedString(com.banking.obsarix.R.string.transaction_rate_format, formattedRate2)
                    txSummary.tvInfoTransactionRate.text = formattedRateText
                    // The transaction id is shown upper-cased whatever case it was received in.
                    val transactionId = transaction.transactionId.uppercase()
                    txSummary.tvInfoTransactionId.text = transactionId
                    val formattedTransactionType = if (transaction.transactionSide == CryptoTransactionSide.SELL) {
                        Utils.getStringResource(com.banking.obsarix.R.string.transaction_net_proceeds)
                    } else {
                        Utils.getStringResource(com.banking.obsarix.R.string.transaction_total_cost)
                    }
                    txSummary.tvTransactionTotalLabel.text = formattedTransactionType
                    // The label just set is net proceeds for a SELL and total cost otherwise, and
                    // the amount below follows the reversed total or subtotal choice described
                    // above.
                    val formattedTotalCost = if (transaction.transactionSide == CryptoTransactionSide.BUY) {
                        transaction.totalAmount
                    } else {
                        transaction.subtotalAmount
                    }
                    val totalCost = AmountFormatUtils.formatCurrency(formattedTotalCost.toString())
                    txSummary.tvInfoTransactionTotal.text = totalCost
                    // The transaction icon and the receipt disclaimer appear only in confirmation
                    // mode. The void watermark depends only on the intent flag, so a void
                    // transaction shows it in either mode.
                    binding.transactionIcon.visibility = if (isConfirmation) View.VISIBLE else View.GONE
                    binding.receiptDisclaimer.visibility = if (isConfirmation) View.VISIBLE else View.GONE
                    txSummary.tvVoidWatermark.visibility = if (isVoid) View.VISIBLE else View.GONE
                }
            }
            else -> {
                val controller = target as AccountPreferencesController
                val status = value as ErrorDetails?
                if (status != null) {
                    // With noAccounts set, a placeholder view replaces any dialog. Its title and
                    // content description come from the same default string passed through
                    // status.formatText, and its summary is the status summary unless that summary
                    // is null or blank.
                    if (status.noAccounts) {
                        val noAccountsView = controller.activityBinding.noAccountsView
                        val noAccountsBinding = noAccountsView.binding
                        val root = noAccountsBinding.root
                        val noAccountsText = noAccountsView.resources
                            .getString(com.banking.settings.R.string.account_preferences_default_no_accounts)
                        root.contentDescription = status.formatText(noAccountsText)
                        val noAccountsTitle = noAccountsView.resources
                            .getString(com.banking.settings.R.string.account_preferences_default_no_accounts)
                        noAccountsBinding.titleText.text = status.formatText(noAccountsTitle)
                        val defaultSummary = noAccountsView.resources
                            .getString(com.banking.settings.R.string.account_preferences_default_no_accounts_summary)
                        val summary = status.summary
                        noAccountsBinding.summaryText.text = if (summary.isNullOrBlank()) defaultSummary else summary
                        controller.activityBinding.noAccountsView.visibility = View.VISIBLE
                        // The progress overlay is made non-clickable and invisible, so it no
                        // longer covers or blocks the placeholder.
                        val overlay = controller.activityBinding.progressOverlay.root
                        overlay.isClickable = false
                        overlay.visibility = View.INVISIBLE
                    } else {
                        // In the error path, any earlier no-accounts placeholder is hidden first.
                        controller.activityBinding.noAccountsView.visibility = View.GONE
                        // A dialog is built only when none is already showing under the
                        // RoundedCornerDialog tag, so repeated emissions do not stack alerts.
                        if (controller.supportFragmentManager.findFragmentByTag("RoundedCornerDialog") == null) {
                            var dialogType: IconDrawableType? = null
                            // The alert icon is passed only when showAlertIcon is set. Otherwise
                            // the dialog gets a null icon type.
                            if (status.showAlertIcon) {
                                dialogType = IconDrawableType.ALERT_ICON
                            }
                            // The title and default message use the not-primary strings when
                            // notPrimary is set and the generic error strings otherwise. Only the
                            // title goes through formatText.
                            var title = if (status.notPrimary) {
                                controller.resources.getString(com.banking.settings.R.string.default_not_primary_text)
                            } else {
                                controller.resources.getString(com.banking.settings.R.string.default_error_text)
                            }
                            title = status.formatText(title)
                            var message = if (status.notPrimary) {
                                controller.resources.getString(com.banking.settings.R.string.default_not_primary_summary)
                            } else {
                                controller.resources.getString(com.banking.settings.R.string.default_error_summary)
                            }
                            val statusSummary = status.summary
                            // A non-blank summary from the status replaces the default message.
                            if (!statusSummary.isNullOrBlank()) {
                                message = statusSummary
                            }
                            // The default subtext exists only for the not-primary case and is
                            // empty otherwise. A non-blank subtext from the status replaces it in
                            // either case.
                            val defaultSubMessage = if (status.notPrimary) {
                                controller.resources.getString(com.banking.settings.R.string.default_not_primary_subtext)
                            } else {
                                ""
                            }
                            val statusSubtext = status.subtext
                            val subMessage = if (statusSubtext.isNullOrBlank()) defaultSubMessage else statusSubtext
                            val rightButtonText = controller.resources.getString(com.banking.settings.R.string.core_dialog_ok)

                            // The dialog is created with the controller and the resolved texts,
                            // uses a single OK button label, and is shown under the same tag that
                            // is checked above, which keeps the duplicate check consistent.
                            AlertDialogFragment.newInstance(
                                1,
                                controller,
                                dialogType,
                                title = title,
                                summary = message,
                                subtext = subMessage,
                                primaryButtonText = rightButtonText
                            ).show(controller.supportFragmentManager, "RoundedCornerDialog")
                        }
                    }
                }
            }
        }
    }
}
