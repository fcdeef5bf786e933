/*
 * Relays LiveData updates to screen controllers, with observerType picking the branch: 0 shows an
 * account loading error on the home page, 1 stores a buy price, 2 builds the crypto registration
 * screen from its widget model, 3 turns a trade configs result into an error dialog, 4 opens
 * transaction detail after a confirmed trade, and any other number refreshes one account
 * preferences row. Controller and value are cast to the types each branch expects, so the observer
 * must be paired with the matching controller and LiveData. Null values are ignored in branches 0,
 * 2 and 4, and null or blank ids in the last branch.
 */
package com.banking.home.controllers

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.s_2
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.links.bindLinksWithOptions
import app.registration.AgeRadioListener
import app.registration.BackupRadioListener
import app.registration.DisclaimerClickSpan
import theme.DefaultDialogStyle
import app.theme.ThemeColors
import com.banking.R
import com.banking.bankinglibrary.activities.ClickActionListener
import com.banking.bankinglibrary.activities.MultiActionClickListener2
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.flow.buy.controller.CryptoBuyController
import com.banking.obsarix.flow.registration.controller.CryptoRegistrationController
import com.banking.obsarix.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController
import com.banking.obsarix.network.models.response.CryptoTransactionDetailModel
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController

/**
 * Forwards LiveData updates to [controller]; [observerType] selects which controller
 * and which value type are expected.
 */
class ControllerUpdateObserver(val controller: IFSActivityController, val observerType: Int) : Observer<Any?> {
  override fun onChanged(value: Any?) {
    when (observerType) {
      // Home page: account loading error
      0 -> {
        val homeController = controller as HomePageController
        val response = value as ErrorResponse?
        if (response != null) {
          val accountsWidget = homeController.accountsWidget
          if (accountsWidget != null) {
            val errorView = accountsWidget.messageView
            errorView.visibility = View.VISIBLE
            val message = response.message
            val binding = errorView.binding
            binding.icon.background = ContextCompat.getDrawable(errorView.context, R.drawable.error_icon)
            // The title is always the generic retry string, while the subtitle is replaced only
            // when the response carries a message; otherwise the previous subtitle text stays.
            binding.title.text = Utils.getString(R.string.please_try_again)
            if (message != null) {
              binding.subtitle.text = message
            }
            // The widget is redrawn and laid out again after the message view's visibility and
            // text change.
            accountsWidget.invalidate()
            accountsWidget.requestLayout()
          }
        }
      }

      1 -> {
        val buyController = controller as CryptoBuyController
        // There is no null check here, so the LiveData observed with this type must emit Double
        // values.
        buyController.price = value as Double
      }

      // Registration screen content
      2 -> {
        val registrationController = controller as CryptoRegistrationController
        val model = value as RegistrationWidgetModel?
        if (model != null) {
          val registrationView = registrationController.activityBinding.registrationView
          // The model is stored on the view first because every field below is read back through
          // registrationView.registrationWidgetModel.
          registrationView.registrationWidgetModel = model
          val binding = registrationView.viewBinding
          binding.titleBackground.setBackgroundColor(ThemeColors.getPrimaryColor())
          binding.registrationSubtitle.text = registrationView.registrationWidgetModel?.subtext
          // The accept button starts disabled each time a model arrives, and nothing in this
          // branch enables it.
          binding.acceptButton.disable()
          val declineButton = binding.declineButton
          declineButton.setText(registrationView.registrationWidgetModel?.declineButton)
          val buttonStyle = DefaultDialogStyle
          declineButton.setStyleProvider(buttonStyle)
          declineButton.setOnClickListener(ClickActionListener(registrationView, 7))
          val signupButton = binding.acceptButton
          signupButton.setText(registrationView.registrationWidgetModel?.signupButton)
          signupButton.setOnClickListener(MultiActionClickListener2(registrationView, 6))
          signupButton.setStyleProvider(buttonStyle)
          binding.ageQuestion.text = registrationView.registrationWidgetModel?.ageQuestion
          val ageSubtext = binding.ageQuestionSubtext
          ageSubtext.text = registrationView.registrationWidgetModel?.ageSubtext
          ageSubtext.bindLinksWithOptions(registrationView)
          val ageWarning = binding.ageWarningText
          ageWarning.text = registrationView.registrationWidgetModel?.ageWarningText
          ageWarning.bindLinksWithOptions(registrationView, true)
          binding.radioYes.text = registrationView.registrationWidgetModel?.yesLabel
          binding.radioNo.text = registrationView.registrationWidgetModel?.noLabel
          val ageListener = AgeRadioListener(registrationView)
          binding.radioGroup.setOnCheckedChangeListener(ageListener)
          binding.backupWithholdingQuestion.text = registrationView.registrationWidgetModel?.backupWithholdingQuestion
          val backupWithholdingSubtext = binding.backupWithholdingSubtext
          backupWithholdingSubtext.text = registrationView.registrationWidgetModel?.backupWithholdingSubtext
          backupWithholdingSubtext.bindLinksWithOptions(registrationView)
          val backupWithholdingWarning = binding.backupWithholdingWarningText
          backupWithholdingWarning.text = registrationView.registrationWidgetModel?.backupWithholdingWarningText
          backupWithholdingWarning.bindLinksWithOptions(registrationView, true)
          // Both radio groups reuse the same yes and no labels from the model, but each group gets
          // its own listener type.
          binding.radioYes2.text = registrationView.registrationWidgetModel?.yesLabel
          binding.radioNo2.text = registrationView.registrationWidgetModel?.noLabel
          val backupListener = BackupRadioListener(registrationView)
          binding.radioGroup2.setOnCheckedChangeListener(backupListener)
          val learnMore = binding.learnMoreText
          learnMore.text = registrationView.registrationWidgetModel?.learnMoreText
          learnMore.bindLinksWithOptions(registrationView)
          val footer = binding.termsText
          footer.text = registrationView.registrationWidgetModel?.footerText
          footer.bindLinksWithOptions(registrationView)
          val signupDisclaimer = binding.signupDisclaimer
          // Link binding with a text watcher is attached before the disclaimer text is set below.
          signupDisclaimer.bindLinksWithOptions(registrationView, addTextWatcher = true)
          if (registrationView.registrationWidgetModel != null) {
            val disclaimerText =
              "${registrationView.registrationWidgetModel?.signupDisclaimerShort}${registrationView.registrationWidgetModel?.signupDisclaimerExpandLink}"
            val shortText = registrationView.registrationWidgetModel?.signupDisclaimerShort!!
            // The expand link follows the short disclaimer and is the only clickable part
            val linkStart = shortText.length
            val linkEnd = disclaimerText.length
            signupDisclaimer.movementMethod = LinkMovementMethod.getInstance()
            // The text is set as SPANNABLE so it can be cast to Spannable for the click span, and
            // LinkMovementMethod lets that span react to taps.
            signupDisclaimer.setText(disclaimerText, TextView.BufferType.SPANNABLE)
            (signupDisclaimer.text as Spannable).setSpan(DisclaimerClickSpan(registrationView), linkStart, linkEnd, 33)
          }
          // The toolbar title comes from the incoming model itself, set after all the view fields
          // are filled.
          registrationController.setToolbarTitle(model.title)
        }
      }

      3 -> {
        val tradeController = controller as CryptoTradeController
        // Each eligibility failure shows an error dialog with its own dialog id and the matching
        // text from s_2.tradeWidgetConfigsModel, or an empty string when that text is missing;
        // NotInitialized and unlisted subtypes do nothing.
        when (value as UserTradeConfigsResponse) {
          is UserTradeConfigsResponse.NotInitialized -> Unit
          is UserTradeConfigsResponse.ServerError -> tradeController.showServerError()
          is UserTradeConfigsResponse.InvalidAddress ->
            tradeController.showErrorDialog(7000, s_2.tradeWidgetConfigsModel.invalidAddressText ?: "")
          is UserTradeConfigsResponse.InvalidCheckingAccount ->
            tradeController.showErrorDialog(8000, s_2.tradeWidgetConfigsModel.invalidAccountText ?: "")
          is UserTradeConfigsResponse.IsNotSellEligible ->
            tradeController.showErrorDialog(9000, s_2.tradeWidgetConfigsModel.invalidSellText ?: "")
          is UserTradeConfigsResponse.IsNotBuyEligible ->
            tradeController.showErrorDialog(10000, s_2.tradeWidgetConfigsModel.invalidBuyText ?: "")
          is UserTradeConfigsResponse.IsNotBuyAndSellEligible ->
            tradeController.showErrorDialog(11000, s_2.tradeWidgetConfigsModel.invalidBuySellText ?: "")
          else -> Unit
        }
      }

      4 -> {
        val confirmController = controller as CryptoTradeConfirmController
        val model = value as CryptoTransactionDetailModel?
        if (model != null) {
          // Opens the detail screen for the confirmed transaction, then finishes the confirm
          // screen so it is no longer on the back stack.
          confirmController.navigator.openTransactionDetail(confirmController, model)
          confirmController.finish()
        }
      }

      else -> {
        val preferencesController = controller as AccountPreferencesController
        val accountPreferenceModelId = value as String?
        if (!accountPreferenceModelId.isNullOrBlank()) {
          val accountPreferencesView = preferencesController.activityBinding.accountPreferencesView
          val adapter = accountPreferencesView.adapter
          // Refresh only the row whose id matches the updated preference
          val index = adapter.accountsViewModel.accounts.indexOfFirst { (it?.id ?: "") == accountPreferenceModelId }
          // indexOfFirst returns -1 when no row matches, and then no row is refreshed.
          if (index >= 0) {
            adapter.notifyItemChanged(index)
          }
        }
      }
    }
  }
}
