/*
 * Dispatches LiveData values to one of three screen actions, chosen by the type given at
 * construction. Type 0 treats the target as HomePageController and shows an action card under the
 * accounts widget. Type 1 treats it as CryptoRegistrationController and turns a registration
 * result into a server error or a success or alert dialog. Any other type treats it as
 * CryptoSellController and fills the sell screen's texts, buttons and click listeners. Target and
 * value are cast unchecked, so type must match both the controller and the LiveData observed, or a
 * ClassCastException is thrown; no state is kept between calls.
 */
package com.banking.home.controllers

import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import response.AccountsModelResponse as AccountsResponse
import com.banking.accounts.models.TextCardModel
import com.banking.R
import com.banking.bankinglibrary.activities.fragment.ActionClickListener
import com.banking.bankinglibrary.activities.fragment.SearchClickListener
import com.banking.bankinglibrary.activities.fragment.DialogActionListener
import com.banking.bankinglibrary.activities.fragment.ViewActionListener
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.obsarix.flow.registration.controller.CryptoRegistrationController
import com.banking.obsarix.flow.registration.models.CreateCryptoUserResponse
import com.banking.obsarix.flow.sell.controller.CryptoSellController
import com.banking.obsarix.network.models.RoundedCornerDialogContents
import styles.AppFonts
import theme.DefaultDialogStyle as PrimaryButtonStyle
import app.links.bindLinks

/**
 * Observes the prompt changes from various view models & perform action.
 * @property target target class of the observable.
 * @property type observer type.
 */
class PromptObserver(@JvmField val target: IFSActivityController, @JvmField val type: Int) : Observer<Any?> {

	/**
	 * When an observable changes state & it also invokes this callback method.
	 * @param o passed parameter from the observable to the observer.
	 */
	override fun onChanged(o: Any?) {
		// The branch depends only on the constructor's type, never on the runtime class of o.
		when (type) {
			0 -> {
				// Shows the action card below the accounts widget
				val controller = target as HomePageController
				// A null value is allowed and leaves the widget untouched; the card is shown only
				// when the response has a utility and the controller already has an accounts
				// widget.
				val accountsResponse = o as AccountsResponse?
				if (accountsResponse != null) {
					val action = accountsResponse.utility
					if (action != null) {
						val accountsWidget = controller.accountsWidget
						if (accountsWidget != null) {
							val clickObserver = HomePageControllerSetAccountStateManagerAccountsWidgetUtilityObserverClosure1x1x1(controller)
							// Divider and card are only ever made visible here, so a later
							// response without a utility leaves an earlier card on screen.
							accountsWidget.widgetBinding.divider.visibility = View.VISIBLE
							val label = action.label
							// A missing label still shows the card, with null text.
							val text = if (label != null) label.getSupportedLocale() else null
							val textSize = accountsWidget.context.resources.getDimension(R.dimen.text_size_xmd)
							val cardModel = TextCardModel(text, textSize, typeface = AppFonts.medium())
							val actionCard = accountsWidget.utilityCardView
							actionCard.visibility = View.VISIBLE
							actionCard.bindTextModel(cardModel)
							actionCard.setTextGravity(Gravity.CENTER)
							// Two of the four corner values are 40 and two are zero.
							actionCard.setCardCornerShapeAppearance(0.0f, 0.0f, 40.0f, 40.0f)
							actionCard.setCardViewOnClickListener(action, clickObserver)
						}
					}
				}
			}

			1 -> {
				val controller = target as CryptoRegistrationController
				// Non-null cast: a null value throws here instead of being skipped.
				val response = o as CreateCryptoUserResponse
				// NotInitialized is ignored, so the initial value changes nothing on screen.
				if (response !is CreateCryptoUserResponse.NotInitialized) {
					if (response is CreateCryptoUserResponse.ServerError) {
						// Unlike the two dialog branches, this path does not call hideLoading
						// itself.
						controller.showServerError()
					} else if (response is CreateCryptoUserResponse.CryptoUserCreated) {
						// Both dialog branches take title, summary and button text from the
						// response; they differ only in the leading number (4000 or 5000) and the
						// icon.
						controller.hideLoading()
						controller.showRoundedCornerDialog(
							RoundedCornerDialogContents(
								4000, IconDrawableType.SUCCESS_ICON,
								title = response.title, summary = response.subtext, primaryButtonText = response.buttonText
							)
						)
					} else if (response is CreateCryptoUserResponse.CryptoUserNotCreated) {
						controller.hideLoading()
						controller.showRoundedCornerDialog(
							RoundedCornerDialogContents(
								5000, IconDrawableType.ALERT_ICON,
								title = response.title, summary = response.subtext, primaryButtonText = response.buttonText
							)
						)
					}
				}
			}

			else -> {
				// Fills the sell screen once its configuration is loaded
				val controller = target as CryptoSellController
				// Null throws on this cast; false does nothing, so only a true value fills the
				// screen.
				val isLoaded = o as Boolean
				if (isLoaded) {
					val view = controller.view
					val binding = view.binding
					// Each missing config text becomes an empty string rather than leaving the old
					// text.
					binding.toolbarBinding.toolbarTitle.text = view.tradeWidgetConfigsModel.sellBitcoinPanelHeadingText ?: ""
					val nextButton = binding.submitButton
					nextButton.setStyleProvider(PrimaryButtonStyle)
					// The next button starts disabled; nothing in this observer enables it.
					nextButton.disable()
					nextButton.setText(view.tradeWidgetConfigsModel.nextButtonText ?: "")
					val sellAllButton = binding.cancelButton
					sellAllButton.setStyleProvider(PrimaryButtonStyle)
					sellAllButton.setText(view.tradeWidgetConfigsModel.sellAllButtonText ?: "")
					binding.infoText.text = view.tradeWidgetConfigsModel.toLabelText ?: ""
					binding.footerText.text = view.tradeWidgetConfigsModel.amountLabelText ?: ""
					// Tapping anywhere in the content area moves focus to the amount input.
					binding.contentLayout.setOnClickListener { binding.inputField.requestFocus() }
					val disclaimer = binding.labelText
					disclaimer.text = view.tradeWidgetConfigsModel.balanceDisclaimer ?: ""
					disclaimer.bindLinks(view.listener, true)
					binding.formLayout.setOnClickListener(SearchClickListener(view, 7))
					nextButton.setOnClickListener(DialogActionListener(view, 7))
					// Sell-all reports its own view id to onAmountChanged.
					sellAllButton.setOnClickListener { view.controllerViewObserver.onAmountChanged(it.id) }
				}
			}
		}
	}
}
