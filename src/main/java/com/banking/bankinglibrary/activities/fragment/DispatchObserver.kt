/*
 * Routes observed updates to several screens through one Observer, with kind choosing the branch.
 * Each branch casts source and result to the types it expects, so whoever creates it must pair
 * kind with a matching source and emitted value; a mismatch fails at the cast or at a !!
 * assertion. Each branch only reads the result and pushes it into the views or state of its own
 * source object.
 */
package com.banking.bankinglibrary.activities.fragment

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.Observer
import app.crypto.balance.CryptoBalanceFragment
import com.banking.accounts.models.AccountsMessageModel
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.business.PelnoViaRequestCodeViewModel
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaOrder
import com.banking.bankinglibrary.utils.Utils
import com.banking.home.controllers.HomePageController
import com.banking.obsarix.flow.buy.controller.CryptoBuyController
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.obsarix.flow.trade.models.CryptoCurrencyUserResponse
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController
import com.banking.obsarix.network.models.response.CheckingAccountsModel
import com.banking.obsarix.network.models.response.CryptoTransactionSide
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import app.banking.AmountFormatUtils
import app.callbacks.GenericErrorDialog
import com.banking.obsarix.network.models.response.trading.CryptoUserAccountResponseModel
import java.util.regex.Pattern
import kotlin.math.max

/**
 * kind selects the branch in onChanged: 0 is the request-code countdown, 1 order updates, 2
 * account messages, 3 the crypto balance, 4 the selected checking account, 5 the crypto user
 * status, 6 the trade-confirm error flag, and any other value an error code for account
 * preferences.
 */
class DispatchObserver(private val source: Any,
                       private val kind: Int) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        when (kind) {
            0 -> {
                val fragment = source as PelnoViaRequestCodeFragment?
                val timeoutMillis = result as Long
                val binding = fragment!!.binding
                // Whole seconds remaining; integer division drops the millisecond remainder.
                val timeLeft = timeoutMillis / 1000
                // Minutes and seconds are clamped at zero so an overdue timer reads zero: 125000
                // ms gives 2 and 5, while -3000 ms gives -3 s, whose quotient 0 and remainder -3
                // both become 0.
                val formattedExpiresStr =
                    Utils.getFormattedString(R.string.mobile_cash_request_code_expires_label, max(
                        timeLeft / 60, 0L), max(
                        timeLeft % 60, 0L))
                val spannableStringBuilder = SpannableString(formattedExpiresStr)
                val matcher = Pattern.compile("")
                var index = 0
                matcher.matcher(formattedExpiresStr).let {
                    while (it.find()) {
                        val group = it.group()
                        // Searching from the end of the previous match keeps repeated identical
                        // matches from all mapping back to the first occurrence.
                        val start = formattedExpiresStr.indexOf(group, index)
                        index = start + group.length
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.RED),
                            start,
                            index,
                            18
                        )
                    }
                }

                binding!!.expiresText.text = spannableStringBuilder
                // The request button is re-enabled only once the countdown reaches or passes zero;
                // this branch never disables it.
                if (timeoutMillis <= 0L) {
                    binding.requestButton.isEnabled = true
                }
            }
            // with brings the view model into scope so its member extension onOrderChanged can be
            // called on the emitted Resource.
            1 -> with(source as PelnoViaRequestCodeViewModel) {
                (result as Resource<PelnoViaOrder>).onOrderChanged() }
            2 -> {
                // Any other emitted type is ignored, and a null accountsWidget skips the update.
                if (result is AccountsMessageModel) {
                    (source as HomePageController?)!!.accountsWidget?.showMessage(
                        result)
                }
            }
            3 -> {
                val fragment = source as CryptoBalanceFragment?
                when (result) {
                    null -> {}
                    is Resource.Loading<*> -> {
                    }
                    is Resource.NotFound<*> -> {
                    }
                    else -> if (result is Resource.Success<*>) {
                        fragment!!.showBalance(result.data as CryptoUserAccountResponseModel)
                        val state = fragment.binding.balanceView
                        state.setLoading(false)
                    }
                }
            }
            4 -> {
                val controller = source as CryptoBuyController?
                val accountsModel = result as CheckingAccountsModel?
                if (accountsModel != null) {
                    val amountInput = controller!!.view.binding.amountInput
                    val availableBalance = accountsModel.availableBalance
                    val input = 0.0f.toString()
                    // The string "0.0" loses its dot to become "00", parses to 0 and divided by
                    // 100 gives 0.0, so the amount field is reset to a formatted zero whenever an
                    // account arrives.
                    val fromDecimals = input.replace("\$", "").replace(",", "").replace(".", "").toFloat() / 100
                    amountInput.setText(AmountFormatUtils.formatCurrency(fromDecimals.toString()))
                    controller.selectedAccount = accountsModel // the buy is bounded by its availableBalance
                    val buyBinding = controller.view.binding
                    buyBinding.accountText.text = androidx.appcompat.app.s_2.accountLabel(accountsModel.accountName, accountsModel.accountNumber)
                    buyBinding.balanceText.text = AmountFormatUtils.formatCurrency(accountsModel.availableBalance.toString())
                }
            }
            5 -> {
                val controller = source as CryptoTradeController?
                when (result) {
                    is CryptoCurrencyUserResponse.NotInitialized -> {
                    }
                    is CryptoCurrencyUserResponse.ServerError -> {
                        controller!!.showServerError()
                    }
                    is CryptoCurrencyUserResponse.UserDoesNotExist -> {

                        // The controller navigates back first and then finishes itself when the
                        // user does not exist.
                        controller!!.routerInterface.navigateBack(controller)
                        controller.finish()

                    }
                    is CryptoCurrencyUserResponse.Success -> {

                        controller!!.setToolbarTitle("Trade Bitcoin")
                        // A fresh balance fragment replaces the frame's content before the feature
                        // configuration is fetched.
                        controller.cryptoBalanceFragment = CryptoBalanceFragment()
                        controller.supportFragmentManager.beginTransaction()
                            .replace(controller.activityBinding!!.frame.id, controller.cryptoBalanceFragment)
                            .commit()
                        controller.interactor!!.fetchObsarixFeatureConfiguration()
                    }
                }
            }
            6 -> {
                val controller = source as CryptoTradeConfirmController?
                val confirmView = controller!!.view
                val isError = (result as Boolean?)!!
                // The error text is always set, but shown only when the flag is true on a BUY
                // side; INVISIBLE keeps its layout space, unlike GONE.
                confirmView.binding.errorText.text =
                    androidx.appcompat.app.s_2.tradeWidgetConfigsModel.amountExceedsBalanceErrorText ?: ""
                val errorVisibility =
                    if (isError && confirmView.cryptoTransactionSide == CryptoTransactionSide.BUY) View.VISIBLE else View.INVISIBLE
                confirmView.binding.errorText.visibility = errorVisibility
            }
            else -> {
                val fragment = source as AccountPreferencesController?
                val error = (result as Int?)!!
                // A zero code shows nothing, and the tag lookup keeps a second dialog from
                // stacking over one already showing under the same tag.
                if (error != 0 && fragment!!.supportFragmentManager.findFragmentByTag(
                        "RoundedCornerDialog") == null) {
                    GenericErrorDialog().apply {
                        arguments = android.os.Bundle().apply { putInt("KEY_DIALOG_ID", 1); putInt("KEY_GENERIC_ERROR_CODE", error) }
                        listener = fragment }
                        .show(fragment.supportFragmentManager,
                            "RoundedCornerDialog")
                }
            }
        }
    }
}
