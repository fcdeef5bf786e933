/*
 * Relays LiveData values to one of several screen controllers, with observerType choosing the
 * branch: 0 fills the masked account card on the home page, 1 reacts to a crypto registration
 * eligibility result, 2 toggles the sell screen's loading overlay, and any other number decides
 * whether to show the trade speed bump dialog. Each branch casts controller and value to the types
 * it expects, so an observer must be paired with the controller and LiveData that match its
 * observerType, or the cast fails. The registration and trade branches also read text and flags
 * from s_2 models, so those must be filled before values arrive.
 */
package com.banking.home.controllers

import android.view.Gravity
import android.view.View
import androidx.appcompat.app.s_2
import androidx.lifecycle.Observer
import response.AccountsModelResponse as AccountsResponse
import com.banking.accounts.models.TextCardModel as TextStyle
import com.banking.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.obsarix.flow.registration.controller.CryptoRegistrationController
import com.banking.obsarix.flow.registration.models.UserEligibilityResponse
import com.banking.obsarix.flow.sell.controller.CryptoSellController
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.obsarix.network.models.RoundedCornerDialogContents

/**
 * Forwards LiveData state changes to [controller]; [observerType] selects which controller
 * and which value type are expected.
 */
class ControllerStateObserver(
  val controller: IFSActivityController,
  val observerType: Int
) : Observer<Any?> {
  override fun onChanged(value: Any?) {
    when (observerType) {
      // Home page: masked card number shown under the accounts
      0 -> {
        val homeController = controller as HomePageController
        val accounts = value as AccountsResponse?
        if (accounts != null) {
          val section = accounts.regDDText
          if (section != null) {
            val accountsWidget = homeController.accountsWidget
            if (accountsWidget != null) {
              val trailingDigits = section.text
              val accountNumber: String?
              if (!trailingDigits.isNullOrEmpty()) {
                var text = trailingDigits.trim()
                if (!text.startsWith("**", true)) {
                  // Example: " 1234 " trims to "1234" and becomes "** 1234", while "**1234" is
                  // kept as is; a null or empty text gives a null account number to the text
                  // model.
                  text = String.format("%s %s", "**", text)
                }
                accountNumber = text
              } else {
                accountNumber = null
              }
              val textSize = accountsWidget.context.resources.getDimension(R.dimen.text_size_md)
              val textColor = accountsWidget.context.resources
                .getColor(R.color.regdd_card_view_text_color, null)
              // When isUtilityEmpty is true the last two corner arguments get 40.0f, otherwise
              // every corner of the card stays square.
              val cornerRadius = if (section.isUtilityEmpty) 40.0f else 0.0f
              val textStyle = TextStyle(accountNumber, textSize, textColor)
              val textCardView = accountsWidget.regDDCardView
              // The card is made visible even when the account number is null.
              textCardView.visibility = View.VISIBLE
              textCardView.bindTextModel(textStyle)
              textCardView.setTextGravity(Gravity.CENTER)
              textCardView.setCardCornerShapeAppearance(0.0f, 0.0f, cornerRadius, cornerRadius)
            }
          }
        }
      }

      1 -> {
        val registrationController = controller as CryptoRegistrationController
        // NotInitialized and any subtype not listed do nothing; only an ineligible user gets a
        // dialog.
        when (value as UserEligibilityResponse) {
          is UserEligibilityResponse.NotInitialized -> Unit
          is UserEligibilityResponse.ServerError -> registrationController.showServerError()
          is UserEligibilityResponse.UserIsEligible -> registrationController.onUserEligible()
          is UserEligibilityResponse.UserIsNotEligible -> {
            val title =
              registrationController.getString(com.banking.obsarix.R.string.obsarix_unable_to_trade_bitcoin_title)
            // A missing disallowed-state text gives an empty summary; the dialog is still shown.
            val subtitle = s_2.registrationWidgetModel.disallowedStateText ?: ""
            val positiveText = registrationController.getString(com.banking.obsarix.R.string.obsarix_dialog_ok)
            registrationController.showRoundedCornerDialog(
              RoundedCornerDialogContents(
                dialogId = 3000,
                icon = IconDrawableType.ALERT_ICON,
                title = title,
                summary = subtitle,
                primaryButtonText = positiveText
              )
            )
          }
          else -> Unit
        }
      }

      // Sell screen loading overlay
      2 -> {
        val sellController = controller as CryptoSellController
        val sellView = sellController.view
        val show = value as Boolean
        val binding = sellView.binding
        // true shows the overlay, and false removes it from layout with GONE rather than only
        // hiding it.
        if (show) {
          binding.loadingBinding.rootLayout.visibility = View.VISIBLE
        } else {
          binding.loadingBinding.rootLayout.visibility = View.GONE
        }
      }

      // Trade screen speed bump dialog
      else -> {
        val tradeController = controller as CryptoTradeController
        val flag = value as Boolean
        // The speed bump needs a true value, an intent extra that is true or absent (its default
        // is true), and the feature flag on s_2.featureConfigsModel.
        if (flag && tradeController.intent.getBooleanExtra("should-show-speedbump", true)) {
          if (s_2.featureConfigsModel.isObsarixSpeedbumpEnabled()) {
            val tradingWidget = s_2.tradeWidgetConfigsModel
            // Title and text are both required, and if either is null no dialog is shown, whereas
            // missing button labels fall back to the crypto_continue and crypto_cancel strings.
            if (tradingWidget.obsarixModalTitle != null && tradingWidget.obsarixModalText != null) {
              val title = tradingWidget.obsarixModalTitle
              val text = tradingWidget.obsarixModalText
              val continueText = tradingWidget.continueButtonText
                ?: tradeController.getString(com.banking.obsarix.R.string.crypto_continue)
              val cancelText = tradingWidget.cancelButtonText
                ?: tradeController.getString(com.banking.obsarix.R.string.crypto_cancel)
              tradeController.showRoundedCornerDialog(
                RoundedCornerDialogContents(
                  dialogId = 12367,
                  customIconResId = com.banking.obsarix.R.drawable.ic_bitcoin,
                  customIconSizeResId = com.banking.obsarix.R.dimen.speedbump_icon_size,
                  title = title,
                  summary = text,
                  primaryButtonText = continueText,
                  secondaryButtonText = cancelText
                )
              )
            }
          }
        }
      }
    }
  }
}
