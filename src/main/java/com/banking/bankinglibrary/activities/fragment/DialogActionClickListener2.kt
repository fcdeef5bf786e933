/*
 * Dispatches a click by actionId to one of ten actions, casting target to the type each action
 * needs. Action 0 opens a bounded date picker whose result ApprovalDateChangedListener writes back
 * into the approval date field. Action 1 hides the keyboard, then either refuses the transfer
 * inside the cutoff window or validates the accounts and amount. A valid transfer is submitted; a
 * failed check focuses the missing field or shows an error dialog. The other actions are short
 * steps such as dismissing, resetting an amount, retrying login or sending a registration request.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.components.DatePickerDialogFragment
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.model.request.beans.RDCAcceptRegistrationInfoObj
import com.banking.bankinglibrary.utils.TransferUtils
import com.banking.bankinglibrary.utils.Utils
import com.banking.nydig.flow.tradeconfirm.view.CryptoTradeConfirmView
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ChooseUserBottomSheet
import databinding.ActivityCryptoBuyBinding
import app.callbacks.AlertDialogFragment
import app.banking.DateFormatter
import app.session.SessionManager
import app.banking.ConfigCache
import tracking.AnalyticsTracker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class DialogActionClickListener2(val target: Any?, val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionId) {
            0 -> (target as ApprovalDetailFragment).let { fragment ->
                val min = Date().time
                // The picker allows dates from the moment of the click up to the same moment one
                // year later, both in epoch milliseconds.
                val inTomorrowYear = GregorianCalendar().apply { add(Calendar.YEAR, 1) }
                val max = inTomorrowYear.time.time
                var initial = Date()
                // The field is parsed with the same MM/dd/yyyy pattern that
                // ApprovalDateChangedListener writes, so a date picked earlier reads back
                // unchanged. An empty or blank field leaves the initial date at now.
                fragment.dateTxtView.text?.let {
                    if(it.isNotBlank()) {
                        initial = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(fragment.dateTxtView.text.toString())
                        val currentDate = GregorianCalendar()
                        val initiallyChosenDate = GregorianCalendar().apply { time = initial }
                        // currentDate carries the current time of day, while the parsed date sits
                        // at midnight. A field holding today's date therefore also counts as past
                        // and is replaced.
                        if(currentDate > initiallyChosenDate) {
                            // A past date moves to today, or to the next Monday on a weekend
                            when(currentDate.get(Calendar.DAY_OF_WEEK)) {
                                Calendar.SATURDAY -> {
                                    currentDate.add(Calendar.DAY_OF_MONTH, 2)
                                }
                                Calendar.SUNDAY -> {
                                    currentDate.add(Calendar.DAY_OF_MONTH, 1)
                                }
                            }
                            // The replacement keeps the current time of day; Saturday plus 2 and
                            // Sunday plus 1 both land on Monday.
                            initial = currentDate.time
                        }
                    }
                }
                val listener = ApprovalDateChangedListener(fragment)
                val weekEndErrorMessage = Utils.getStringForId(R.string.week_end_default_error_msg)
                // Bounds, the initial date and the weekend options reach the dialog only through
                // these argument keys, and the listener is attached before show.
                DatePickerDialogFragment().apply {
                    dateChangedListener = listener
                    arguments = Bundle().apply {
                        putLong("MIN_DATE_KEY", min)
                        putLong("MAX_DATE_KEY", max)
                        putSerializable("INITIAL_DATE_KEY", initial)
                        putBoolean("ALLOW_WEEK_END_KEY", true)
                        putString("WEEK_END_ERROR_MSG_KEY", weekEndErrorMessage)
                    }
                }.show(fragment.requireActivity().supportFragmentManager,
                    DatePickerDialogFragment::class.java.simpleName)
            }
            // requestId is cleared and the keyboard is hidden before any check, so this also
            // happens when the transfer is later refused.
            1 -> (target as TransferAmountFragment).let {
                it.requestId = null
                AnalyticsTracker.trackEvent(IfsAppEvent.MAKE_TRANSFER)
                (it.getSystemServiceSafe(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(it.amountInput.windowToken, 0)
                if (TransferUtils.isWithinCutoffWindow()) {
                    // The literal ${HH:mm} token in the cutoff message is replaced by the
                    // remaining-time text. The backslash stops Kotlin from reading it as a string
                    // template.
                    val message = DateFormatter.replacePlaceholder(TransferUtils.getCutoffMessage(), "\${HH:mm}", TransferUtils.cutoffRemainingText)
                    it.showErrorMessage(R.string.Dialog_Information_Title, message)
                } else {
                    // For payoff or line-of-credit paydown the amount already stored on the
                    // fragment is checked. Otherwise the sanitized text of the amount field is
                    // checked.
                    val amount = if (TransferUtils.isPayoffOrLocPaydown(it.overpaymentOption)) {
                        it.transferAmount
                    } else {
                        TransferUtils.sanitizeAmount(it.getAmountText())
                    }
                    val fromAccount: Account? = it.fromAccount
                    val toAccount: Account? = it.toAccount
                    // This is true only when the settings container exists and the config string
                    // parses as true. parseBoolean ignores case and treats any other value as
                    // false, so source funds are checked only on an explicit true.
                    val verifySourceFunds = AppSettingsDataContainer.getInstance() != null &&
                            ConfigCache.getStringOrDefault(R.bool.default_verify_source_funds, "transferVerifySourceFunds") != null &&
                            java.lang.Boolean.parseBoolean(ConfigCache.getStringOrDefault(R.bool.default_verify_source_funds, "transferVerifySourceFunds"))
                    val valid = TransferUtils.ValidationResult.VALID
                    // The labelled run returns the first failing check in this order: no source
                    // account, no destination, same account, empty amount, both owners retail,
                    // unparseable amount, under minimum, over balance, over maximum. If all pass
                    // it returns VALID.
                    val validationResult = run validation@{
                        if (fromAccount == null) return@validation TransferUtils.ValidationResult.FROM_NOT_SELECTED
                        if (toAccount == null) return@validation TransferUtils.ValidationResult.TO_NOT_SELECTED
                        if (fromAccount == toAccount) return@validation TransferUtils.ValidationResult.TO_AND_FROM_ACCTS_SAME
                        if (TextUtils.isEmpty(amount)) return@validation TransferUtils.ValidationResult.AMOUNT_NOT_ENTERED
                        val fromOwner: TINAccount? = SessionManager.getInstance().tinAccounts.findOwnerTIN(fromAccount)
                        // A transfer is refused as personal only when both accounts resolve to
                        // retail TIN owners. A null owner on either side lets it through.
                        if (fromOwner != null && fromOwner.isRetailTin) {
                            val toOwner: TINAccount? = SessionManager.getInstance().tinAccounts.findOwnerTIN(toAccount)
                            if (toOwner != null && toOwner.isRetailTin) {
                                return@validation TransferUtils.ValidationResult.PERSONAL_ACC_TRANSFER
                            }
                        }
                        // Any parse exception becomes AMOUNT_INVALID. An empty amount never gets
                        // here, because it was refused above.
                        val parsedAmount = try {
                            java.lang.Float.parseFloat(amount)
                        } catch (e: Exception) {
                            return@validation TransferUtils.ValidationResult.AMOUNT_INVALID
                        }
                        val minAmount = Utils.getStringForId(R.string.transfer_min_amount)
                        // The minimum comes from resources and falls back to 0.01 when empty. For
                        // example, 0.005 is under 0.01, so the result is AMOUNT_UNDER_MINIMUM.
                        if (parsedAmount < java.lang.Float.parseFloat(if (Utils.isNullOrEmpty(minAmount)) "0.01" else minAmount)) {
                            return@validation TransferUtils.ValidationResult.AMOUNT_UNDER_MINIMUM
                        }
                        // The limit is the available balance unless it is null or "0.00", then the
                        // current balance under the same rule, else 0. For example, with available
                        // "0.00", current "150.00" and an amount of 200, the result is
                        // AMOUNT_OVER_AVAILABLE.
                        if (verifySourceFunds && parsedAmount > (
                                    if (fromAccount.availableBalance != null &&
                                        !fromAccount.availableBalance.equals("0.00", ignoreCase = true)) {
                                        java.lang.Float.parseFloat(fromAccount.availableBalance)
                                    } else if (fromAccount.currentBalance != null &&
                                        !fromAccount.currentBalance.equals("0.00", ignoreCase = true)) {
                                        java.lang.Float.parseFloat(fromAccount.currentBalance)
                                    } else {
                                        0.0f
                                    })) {
                            return@validation TransferUtils.ValidationResult.AMOUNT_OVER_AVAILABLE
                        }
                        val maxAmount = Utils.getStringForId(R.string.transfer_max_amount)
                        // The maximum falls back to 99999999.99 when the resource is empty, and
                        // the comparison is done in Float.
                        if (parsedAmount > java.lang.Float.parseFloat(if (Utils.isNullOrEmpty(maxAmount)) "99999999.99" else maxAmount)) {
                            return@validation TransferUtils.ValidationResult.AMOUNT_OVER_MAXIMUM
                        }
                        valid
                    }
                    // On success the payoff path submits with code 11 and keeps the validated
                    // amount. The other path submits with code 12.
                    if (validationResult == valid) {
                        it.transferAmount = amount
                        if (TransferUtils.isPayoffOrLocPaydown(it.overpaymentOption)) {
                            if (it.toAccount != null) {
                                it.submitTransfer(11)
                            }
                        } else {
                            val text: Editable? = it.amountInput.text
                            // transferAmount is rebuilt from the raw field text rather than the
                            // validated value. With a currency symbol of $, "$1,234.50" becomes
                            // "1234.50".
                            it.transferAmount = (text?.toString() ?: "").replace(Utils.getCurrencySymbol(), "")
                                .replace(",", "").trim()
                            it.requestId = null
                            if (it.toAccount != null) {
                                it.submitTransfer(12)
                            }
                        }
                    } else {
                        // Matched by the ordinal of TransferUtils.ValidationResult
                        when (validationResult.ordinal) {
                            // Each case depends on the enum's declaration order, so reordering its
                            // constants changes which field is opened or which message is shown.
                            0 -> it.fromAccountRow.performClick()
                            1 -> it.toAccountRow.performClick()
                            2 -> it.amountRow.performClick()
                            3 -> it.showErrorWithMessage(R.string.transfer_amount_invalid, R.string.Dialog_Information_Title)
                            4 -> {
                                val minAmount = Utils.getStringForId(R.string.transfer_min_amount)
                                // Uses the same minimum and 0.01 fallback as the check above, so
                                // the message matches the limit that was applied.
                                val formattedAmount = Utils.formatCurrency(if (!Utils.isNullOrEmpty(minAmount)) minAmount else "0.01")
                                val message = Utils.getFormattedStringForId(R.string.Invalid_ammount_filled, formattedAmount)
                                it.showErrorMessage(R.string.Dialog_Information_Title, message)
                            }
                            5 -> {
                                val overpaymentAmount = TransferUtils.sanitizeAmount(it.getAmountText())
                                // For payoff or paydown with non-empty field text, the overpayment
                                // message names that amount. Otherwise the generic
                                // insufficient-funds text is shown.
                                val message = if (TransferUtils.isPayoffOrLocPaydown(it.overpaymentOption) && !TextUtils.isEmpty(overpaymentAmount)) {
                                    Utils.getFormattedStringForId(R.string.overpayment_insufficient_amount_message, overpaymentAmount)
                                } else {
                                    Utils.getStringForId(R.string.dialog_insufficient_amount)
                                }
                                it.showErrorMessage(R.string.Dialog_Information_Title, message)
                            }
                            6 -> {
                                val maxAmount = Utils.getStringForId(R.string.transfer_max_amount)
                                // Uses the same 99999999.99 fallback as the maximum check, so the
                                // shown limit matches the one applied.
                                val formattedAmount = Utils.formatCurrency(if (!Utils.isNullOrEmpty(maxAmount)) maxAmount else "99999999.99")
                                val message = Utils.getFormattedStringForId(R.string.Invalid_max_ammount_filled, formattedAmount)
                                it.showErrorMessage(R.string.Dialog_Information_Title, message)
                            }
                            7 -> it.showErrorWithMessage(R.string.Select_dif_account, R.string.Dialog_Information_Title)
                            8 -> it.showErrorWithMessage(R.string.personal_acc_transfer_error, R.string.Dialog_Information_Title)
                            else -> {}
                        }
                    }
                }
            }
            2 -> (target as Dialog).let {
                it.dismiss()
            }
            3 -> (target as CheckDepositFragment).let {
                it.clearDialogState()
                // Resets the amount to 0.00, then clicks the control to reopen amount entry.
                it.amountControl.setAmount("0.00")
                it.amountControl.performClick()
            }
            4 -> (target as LoginFragment).let {
                it.saveTempCredentialsAndRetry()
            }
            5 -> (target as RDCGetStartedFragment).let {
                // requestType is set before the request is sent, and the RDC session id is the
                // current session key.
                it.requestType = 1002
                val request = RDCAcceptRegistrationInfoObj()
                request.setRDCSessionId(SessionManager.getInstance().sessionKey)
                it.sendRequestWithLoading(request)
            }
            6 -> (target as ChooseUserBottomSheet).let {
                // A null business name is passed on as an empty string.
                it.onUserSelected(it.businessUserName?:"")
                it.dismiss()
            }
            7 -> (target as AlertDialogFragment).let {
                it.listener?.onStatusChanged(it.dialogId)
                it.dismiss()
            }
            8 -> (target as ActivityCryptoBuyBinding).let {
                val root = it.root
                // The root takes focus before the keyboard is requested for it.
                root.requestFocus()
                Utils.showKeyboard(root)
            }
            else -> (target as CryptoTradeConfirmView).let {
                // Every id outside 0 to 8 falls through to here, so the target must then be a
                // CryptoTradeConfirmView.
                it.controllerViewObserver.onEditClicked()
            }
        }
    }
}
