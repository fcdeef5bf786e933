/*
 * A single LiveData observer routes each emitted value to one of several screen updates, chosen by
 * the integer kind fixed at construction. Each branch casts owner and the value to the types it
 * expects, so a kind paired with the wrong owner or value type fails with a ClassCastException on
 * the first cast. Kind 0 rebuilds the home accounts lists and the two-pane detail view, kinds 2
 * and 5 fill crypto buy and trade-confirm screens, and the remaining kinds flip loading, error or
 * toolbar state. Nothing is stored between calls besides owner and kind.
 */
package com.banking.home.controllers

import app.ui.clicks.AccountCardAdapter as AccountsAdapter
import response.AccountsModelResponse as AccountsResponse
import app.banking.AmountFormatUtils
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.s_2
import androidx.appcompat.widget.BitcoinQuantityFormat
import androidx.lifecycle.Observer
import buystate.BuyState
import com.banking.accounts.models.AccountCardModel
import com.banking.accounts.models.AccountsMessageModel
import com.banking.bankinglibrary.utils.Utils
import com.banking.nydig.R
import com.banking.nydig.flow.base.controller.BaseController
import com.banking.obsarix.flow.buy.controller.CryptoBuyController
import com.banking.obsarix.flow.registration.controller.CryptoRegistrationController
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.obsarix.flow.trade.models.TradeWidgetConfigsResponse
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController
import com.banking.obsarix.network.models.response.CryptoTransactionPendingModel
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import compat.PermissionCompat
import app.crypto.balance.CryptoBalanceFragment
import app.error.AccessibilityLabels
import quotetimer.QuoteTimer

/**
 * Holds the screen object in owner and a selector in kind; kinds 0 to 5 each expect a specific
 * owner class, and every other kind value expects an AccountPreferencesController.
 */
class ControllerObserver(
    val owner: Any,
    val kind: Int
) : Observer<Any?> {

    /**
     * Kinds 1, 3 and 4 cast t to a non-null type, so their sources must not emit null; kinds 0, 2
     * and 5 return early on null instead.
     */
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val self = owner as HomePageController
                // A null response skips everything in this branch, including the delayed
                // accessibility focus update at the end.
                val response = t as AccountsResponse? ?: return

                // 1. Safety Check for the Model
                val model = response.model ?: return
                // When accountsWidget is null the list-building block is skipped, but the
                // detail-pane logic and the focus update below still run.
                self.accountsWidget?.apply {
                    // The same three closure instances are passed to every adapter built below,
                    // always in the same parameter positions.
                    val onClick = HomePageControllerSetAccountStateManagerAccountsObserverClosure1x1x1(self)
                    val onFavToggle = HomePageControllerSetAccountStateManagerAccountsObserverClosure1x1x2(self)
                    val onGroupToggle = HomePageControllerSetAccountStateManagerAccountsObserverClosure1x1x3(self)

                    // Case 1: No favorites and NO other accounts -> Show Message
                    if (model.favorites.isNullOrEmpty() && model.otherAccounts.isNullOrEmpty()) {
                        showMessage(
                            AccountsMessageModel(
                                AccountsMessageModel.AccountsMessageType.NO_ACCOUNTS,
                                model.message?.label?.getSupportedLocale(),
                            )
                        )
                        return@apply // Use 'return@apply' to exit the block safely
                    }

                    // These four views are read once and shared by all three cases below.
                    val externalBinding = self.accountsWidget!!.externalAccountsBinding
                    val externalRecyclerView = self.accountsWidget!!.externalAccountsList
                    val favoritesRecyclerView = self.accountsWidget!!.favoriteAccountsList
                    val otherAccountsRecyclerView = self.accountsWidget!!.otherAccountsList

                    // Case 2: No favorites, but we HAVE other accounts (otherAccounts)
                    if (model.favorites.isNullOrEmpty()) {
                        favoritesRecyclerView.visibility = View.VISIBLE

                        favoritesRecyclerView.adapter = AccountsAdapter(
                            accountCards = model.otherAccounts!!.map {
                                // The third AccountCardModel argument is true only for cards built
                                // from model.favorites.
                                AccountCardModel(it, model.groupingVisible, false)
                            },
                            onCardClick = onClick,
                            onActionLinkClick = onFavToggle,
                            onFavoriteClick = onGroupToggle
                        )
                        // With no external accounts, the external list is not touched and keeps
                        // whatever adapter it had from an earlier emission.
                        if (model.externalAccounts.isNullOrEmpty().not()) {
                            // A missing label becomes an empty string rather than the text "null".
                            bindGroupingRow(model.groupingExternalAcctsLabel?.getSupportedLocale()?.toString().orEmpty(), model.externalAccounts!!.size, externalBinding, externalRecyclerView)

                            externalRecyclerView.adapter = AccountsAdapter(
                                accountCards = model.externalAccounts!!.map {
                                    AccountCardModel(it, model.groupingVisible, false)
                                },
                                onCardClick = onClick,
                                onActionLinkClick = onFavToggle,
                                onFavoriteClick = onGroupToggle
                            )
                        }
                    }
                    // Case 3: We have BOTH favorites and other accounts
                    else if (model.otherAccounts.isNullOrEmpty().not()) {
                        favoritesRecyclerView.visibility = View.VISIBLE

                        favoritesRecyclerView.adapter = AccountsAdapter(
                            accountCards = model.favorites!!.map {
                                AccountCardModel(it, model.groupingVisible, true)
                            },
                            onCardClick = onClick,
                            onActionLinkClick = onFavToggle,
                            onFavoriteClick = onGroupToggle
                        )

                        if (model.externalAccounts.isNullOrEmpty().not()) {
                            bindGroupingRow(model.groupingExternalAcctsLabel?.getSupportedLocale()?.toString().orEmpty(), model.externalAccounts!!.size, externalBinding, externalRecyclerView)

                            externalRecyclerView.adapter = AccountsAdapter(
                                accountCards = model.externalAccounts!!.map {
                                    AccountCardModel(it, model.groupingVisible, false)
                                },
                                onCardClick = onClick,
                                onActionLinkClick = onFavToggle,
                                onFavoriteClick = onGroupToggle
                            )
                        }

                        // Only this case fills the separate other-accounts list; in case 2 the
                        // other accounts are shown in the favorites list instead.
                        otherAccountsRecyclerView.apply {
                            bindGroupingRow(
                                (model.groupingLabel?.getSupportedLocale().toString()),
                                model.otherAccounts!!.size,
                                otherAccountsBinding,
                                otherAccountsRecyclerView
                            )

                            adapter = AccountsAdapter(
                                accountCards = model.otherAccounts!!.map {
                                    AccountCardModel(it, model.groupingVisible, false)
                                },
                                onCardClick = onClick,
                                onActionLinkClick = onFavToggle,
                                onFavoriteClick = onGroupToggle
                            )
                        }
                    } else {
                        favoritesRecyclerView.visibility = View.VISIBLE

                        favoritesRecyclerView.adapter = AccountsAdapter(
                            accountCards = model.favorites!!.map {
                                AccountCardModel(it, model.groupingVisible, true)
                            },
                            onCardClick = onClick,
                            onActionLinkClick = onFavToggle,
                            onFavoriteClick = onGroupToggle
                        )

                        if (model.externalAccounts.isNullOrEmpty().not()) {
                            bindGroupingRow(model.groupingExternalAcctsLabel?.getSupportedLocale()?.toString().orEmpty(), model.externalAccounts!!.size, externalBinding, externalRecyclerView)

                            externalRecyclerView.adapter = AccountsAdapter(
                                accountCards = model.externalAccounts!!.map {
                                    AccountCardModel(it, model.groupingVisible, false)
                                },
                                onCardClick = onClick,
                                onActionLinkClick = onFavToggle,
                                onFavoriteClick = onGroupToggle
                            )
                        }
                    }
                }

                // Forces a redraw and relayout after the adapters have been replaced.
                self.accountsWidget?.invalidate()
                self.accountsWidget?.requestLayout()

                // In two-pane mode the first favorite is shown, falling back to the first other
                // account. Example: favorites empty and others [A, B] shows A. If both lists are
                // empty nothing is shown.
                if (!self.singlePane) {
                    // Kotlin's ?: operator handles the fallback if the first call returns null
                    val account = model.favorites?.firstOrNull()
                        ?: model.otherAccounts?.firstOrNull()

                    account?.let { card ->
                        self.showAccountDetails(AccountCardModel(card, false, false))

                        if (!self.singlePane) {
                            // Runs right after showAccountDetails, so whatever details fragment is
                            // found at that point is removed through fragmentController.
                            self.findAccountDetailsFragment()?.let { frag ->
                                self.fragmentController?.removeFragment(frag)
                            }
                        }
                    }
                }

                // Posted on the main looper with a 1000 ms delay so focus moves after the lists
                // have laid out; a new Handler is made on each emission and holds self until it
                // fires.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ self.updateAccessibilityFocus() }, 1000L)
            }

            1 -> {
                val self = owner as CryptoBalanceFragment
                // Only true reports an error. False does nothing, and the error is also skipped
                // when the activity is not a BaseController.
                if (t as Boolean) {
                    (self.activity as? BaseController)?.showServerError()
                }
            }

            2 -> {
                val self = owner as CryptoBuyController
                val state = t as BuyState?

                // A null state (nothing posted yet) changes nothing.
                when (state ?: return) {
                    is BuyState.ExceedsBalance -> {
                        // Each error state calls hideAll first so only its own message stays
                        // visible, then turns off the next-button loading indicator.
                        self.view.run {
                            hideAll()
                            binding.exceedsBalanceText.visibility = View.VISIBLE
                            // A null error text is shown as an empty string, not left at its
                            // previous value.
                            binding.exceedsBalanceText.text = getTradeWidgetModel().amountExceedsBalanceErrorText ?: ""
                        }
                        self.view.setNextButtonLoading(false)
                    }

                    is BuyState.InsufficientFunds -> {
                        self.view.run {
                            hideAll()
                            binding.insufficientFundsView.visibility = View.VISIBLE
                            // When this text is null the message keeps its previous text, while
                            // the icon and card colour are still set.
                            val errorText = s_2.tradeWidgetConfigsModel.insufficientFundsErrorText
                            val iconMessage = binding.insufficientFundsView
                            iconMessage.binding.icon.setBackgroundResource(R.drawable.error_icon)
                            if (errorText != null) {
                                iconMessage.binding.message.text = errorText
                            }
                            iconMessage.binding.card.setCardBackgroundColor(
                                PermissionCompat.ColorResolver.resolve(
                                    iconMessage.context,
                                    R.color.error_icon_message_view_background
                                )
                            )
                        }
                        self.view.setNextButtonLoading(false)
                    }

                    is BuyState.MaxLimit -> {
                        self.view.hideAll()
                        self.view.binding.run {
                            maximumErrorText.visibility = View.VISIBLE
                            // The configured limit is formatted as currency and inserted into the
                            // string resource's placeholder.
                            maximumErrorText.text = self.view.context.getString(
                                R.string.maximum_error_text,
                                AmountFormatUtils.formatCurrency(
                                    s_2.featureConfigsModel.maxBuyLimit
                                )
                            )
                        }
                        self.view.setNextButtonLoading(false)
                    }

                    is BuyState.MinLimit -> {
                        self.view.hideAll()
                        self.view.binding.run {
                            minimumErrorText.visibility = View.VISIBLE
                            minimumErrorText.text = self.view.context.getString(
                                R.string.minimum_error_text,
                                AmountFormatUtils.formatCurrency(
                                    s_2.featureConfigsModel.minBuyLimit
                                )
                            )
                        }
                        self.view.setNextButtonLoading(false)
                    }

                    is BuyState.Loading -> {
                        // Loading is the only state that turns the next-button loading indicator
                        // on; every other state here turns it off.
                        self.view.hideAll()
                        self.view.setNextButtonLoading(true)
                    }
                }
            }

            3 -> {
                val self = owner as CryptoRegistrationController
                // Only true starts the shimmer and hides the registration view; false leaves both
                // as they are and does not stop the shimmer.
                if (t as Boolean) {
                    self.activityBinding.run {
                        shimmer.shimmerLayout.visibility = View.VISIBLE
                        registrationView.visibility = View.GONE
                        shimmer.shimmerLayout.startShimmer()
                    }
                }
            }

            4 -> {
                val self = owner as CryptoTradeController
                // The cast is non-null, so a null value fails here before handleConfigsResponse is
                // reached.
                self.handleConfigsResponse(t as TradeWidgetConfigsResponse)
            }

            5 -> {
                val self = owner as CryptoTradeConfirmController
                // A null pending transaction leaves the confirm screen unchanged.
                val cryptoTransactionPendingModel = t as CryptoTransactionPendingModel? ?: return
                val transactionRequested = self.transactionRequested

                // The checking account name comes from the controller's own request, not from the
                // pending-transaction model.
                val accountName = transactionRequested.checkingAccountName

                val model = cryptoTransactionPendingModel

                self.view.binding.run {
                    quoteProgressBar.setBackgroundColor(
                        PermissionCompat.ColorResolver.resolve(
                            self.view.context,
                            R.color.indicator_bar_background
                        )
                    )
                    // Quantity goes through BitcoinQuantityFormat, while the four amounts below go
                    // through the currency formatter.
                    quantity.text = BitcoinQuantityFormat.format(model.quantity)
                    checkingAccount.text = accountName
                    priceTitle.text =
                        s_2.tradeWidgetConfigsModel.priceHeadingText ?: ""
                    // Amounts are passed as strings through toString, so formatCurrency
                    // sees the raw numeric text.
                    price.text = AmountFormatUtils.formatCurrency(model.price.toString())
                    subtotal.text = AmountFormatUtils.formatCurrency(model.totalBeforeFee.toString())
                    transactionFee.text = AmountFormatUtils.formatCurrency(model.receipt.fee.toString())
                    total.text = AmountFormatUtils.formatCurrency(model.totalAfterFee.toString())

                    // The quote's time to live fills the resource's second argument as text.
                    // Example: timeToLive 30 passes "30" here and sets the progress bar max to 30.
                    quoteText.text = Utils.getFormattedString(
                        R.string.review_trade_this_quote_is_valid,
                        s_2.tradeWidgetConfigsModel.quoteProgressBarARIALabelText,
                        model.timeToLive.toString()
                    )
                    // The bar's range is set from the same timeToLive before the QuoteTimer is
                    // created below, so both cover the same span.
                    quoteProgressBar.max = model.timeToLive

                    // After a quote arrives, the confirm button is enabled and shown while cancel
                    // is disabled and hidden.
                    confirmButton.run {
                        enable()
                        visibility = View.VISIBLE
                    }

                    cancelButton.run {
                        disable()
                        visibility = View.GONE
                    }

                    // Created for its side effect; the instance is not kept
                    QuoteTimer(quoteTimeToLiveInSeconds = model.timeToLive, controller = self)
                }
            }

            else -> {
                // Every kind outside 0 to 5 lands here, so this cast fails for any other owner
                // type.
                val self = owner as AccountPreferencesController
                val labels = (t as AccessibilityLabels?)

                val titleText = self.resources.getString(com.banking.settings.R.string.account_preferences_activity_title)
                // The same title string is used as both visible text and content description, so
                // screen readers announce what is displayed.
                self.activityBinding.toolbarBinding.subtitleText.text = titleText
                self.activityBinding.toolbarBinding.subtitleText.contentDescription = titleText
                // The labels value may be null and is passed to the view's state unchanged.
                self.activityBinding.accountPreferencesView.state = labels
            }
        }
    }
}
