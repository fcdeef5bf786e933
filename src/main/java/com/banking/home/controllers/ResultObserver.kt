/*
 * Routes LiveData results to one of four handlers chosen by type: an error response resets the
 * home page toolbar, a loaded trade config wires up the sell screen, a trade details response
 * fills or empties a transaction list, and any other type shows or dismisses a loading dialog on
 * the account preferences screen. Casts of target and value are unchecked, so type must match the
 * observed data. The only state is lastAmountTextWatcher, which lets repeated config results
 * replace the amount watcher rather than stack listeners on the input field.
 */
package com.banking.home.controllers

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.s_2
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.crypto.balance.CryptoBalanceFragment
import com.banking.bankinglibrary.activities.fragment.ControllerStateObserver
import com.banking.bankinglibrary.activities.fragment.ControllerEventObserver
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.flow.sell.controller.CryptoSellController
import com.banking.obsarix.network.models.response.CryptoTransactionSide
import com.banking.obsarix.network.models.response.SelbeTorResponseModel
import com.banking.obsarix.network.models.response.UserTradeConfigsModel
import com.banking.settings.R
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import tradedetails.TradeDetailsPage
import amountinput.AmountTextWatcher

/**
 * Observes the result changes from different view models & perform action.
 * @property target target class of the observable.
 * @property type observer type.
 */
class ResultObserver(@JvmField val target: Any, @JvmField val type: Int) : Observer<Any?> {

	/**
	 * Belongs to this observer instance, so it tracks only watchers this instance attached.
	 */
	private var lastAmountTextWatcher: AmountTextWatcher? = null

	/**
	 * When an observable changes state & it also invokes this callback method.
	 * @param o passed parameter from the observable to the observer.
	 */
	override fun onChanged(o: Any?) {
		when (type) {
			0 -> {
				val controller = target as HomePageController
				// The value is only cast, and null throws; its contents are not read.
				o as ErrorResponse
				val errorToolbarObserver = HomePageControllerSetStateManagerErrorToolbarObserverClosure1x1x1(controller)
				controller.activityBinding.homePageToolbarLayout.setupDefaultToolbar(errorToolbarObserver)
			}

			1 -> {
				val controller = target as CryptoSellController
				// A null model is ignored and leaves the screen as it was.
				val model = o as UserTradeConfigsModel?
				if (model != null) {
					controller.setToolbarTitle(s_2.tradeWidgetConfigsModel.sellBitcoinPanelHeadingText ?: "")
					val side = CryptoTransactionSide.SELL
					val amountInput = controller.view.binding.inputField
					val amountTextWatcher = AmountTextWatcher(side, amountInput, 0.0)
					controller.amountTextWatcher = amountTextWatcher
					// Detaching the previous watcher first keeps one watcher on the input;
					// otherwise each repeated result would add another listener reacting to every
					// edit.
					lastAmountTextWatcher?.let { controller.view.binding.inputField.removeTextChangedListener(it) }
					lastAmountTextWatcher = amountTextWatcher
					controller.view.binding.inputField.addTextChangedListener(controller.amountTextWatcher)
					// Both observers use the controller as lifecycle owner and are registered
					// before initialize() runs.
					amountTextWatcher.amount.observe(controller, ControllerStateObserver(controller, 2))
					amountTextWatcher.isAmountValid.observe(controller, ControllerEventObserver(controller, 2))
					amountTextWatcher.initialize()
					// Nothing to sell without a balance
					if (CryptoSellController.getAvailableBalance() == 0.0) {
						controller.view.binding.cancelButton.disable()
					}
					val accountId = controller.accountId
					val bundle = Bundle()
					// Each result creates a new balance fragment, passes the account id under
					// ACCOUNT_ID and replaces whatever the frame holds.
					controller.cryptoBalanceFragment = CryptoBalanceFragment()
					bundle.putString("ACCOUNT_ID", accountId)
					controller.cryptoBalanceFragment.arguments = bundle
					val transaction = controller.supportFragmentManager.beginTransaction()
					val containerId = controller.view.binding.frame.id
					transaction.replace(containerId, controller.cryptoBalanceFragment, null)
					transaction.commit()
					val checkingAccounts = model.checkingAccounts
					// A null list keeps the controller's previous checking accounts.
					if (checkingAccounts != null) {
						controller.checkingAccounts = checkingAccounts
					}
				}
			}

			2 -> {
				val page = target as TradeDetailsPage
				val model = o as SelbeTorResponseModel?
				page.showOrHideProgress(false)
				val transactions = model?.transactions
				// For example, a null model, null transactions or an empty list all show the empty
				// view; a non-empty list hides it and is submitted to the adapter.
				if (!transactions.isNullOrEmpty()) {
					page.showOrHideProgress(false)
					// With no binding, visibility is left alone but the list is still submitted.
					page.binding?.let {
						it.emptyView.visibility = View.GONE
						it.transactionsList.visibility = View.VISIBLE
					}
					page.transactionsAdapter.submitList(transactions)
				} else {
					page.binding?.let {
						it.emptyView.visibility = View.VISIBLE
						it.transactionsList.visibility = View.GONE
					}
				}
			}

			else -> {
				val activity: FragmentActivity = target as AccountPreferencesController
				val isLoading = o as Boolean
				if (isLoading) {
					// Looking up the tag first keeps a second true value from opening a second
					// dialog.
					if (activity.supportFragmentManager.findFragmentByTag("Loading_Dialog") == null) {
						DialogFragment(R.layout.loading_dialog_fragment).show(activity.supportFragmentManager, "Loading_Dialog")
					}
				} else {
					val fragment = activity.supportFragmentManager.findFragmentByTag("Loading_Dialog")
					// A missing fragment, or one under this tag that is not a DialogFragment, is
					// left alone.
					if (fragment is DialogFragment) {
						fragment.dismiss()
					}
				}
			}
		}
	}
}
