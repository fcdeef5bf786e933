/*
 * Handles clicks for seven actions chosen by actionId, most of them single calls into the target
 * such as back navigation or finishing with a result. The check-deposit branch (id 3) carries the
 * main logic. It checks, in order, the chosen account, the amount against a minimum and the static
 * maxDepositAmount, that both images were taken, and then the front error, front processing and
 * back error state read through CheckDepositFragment. Only the first failing check shows a
 * message, and submission and tracking happen only when none fails. Other branches open the RDC
 * TIN chooser, accept the bill-pay disclosure on screen, or confirm removal of a saved business
 * user.
 */
package com.banking.bankinglibrary.activities

import android.text.TextUtils
import android.view.View
import app.deposit2.DepositCallbacks
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.BillPayDisclosuresFragment
import com.banking.bankinglibrary.activities.fragment.CheckDepositFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ChooseUserBottomSheet
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.controller.RdcCaptureActivity
import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureData
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosureAcceptInfoObj
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.model.request.BaseRequestCreator
import com.banking.landaro.controllers.LandaRoDetailController
import com.pridalia.dps.mobile.sdk.activity.ContactDetailActivity
import app.session.SessionManager
import tracking.AnalyticsTracker

// Shared click listener; actionId selects which screen action runs on target.
class GenericClickListener(val target: Any, val actionId: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                val activity = target as DepositCheckActivity
                val tinAccounts = SessionManager.getInstance().tinAccounts
                val activeRdcTinAccounts = tinAccounts.getActiveTINAccountsForRDC()
                // The chooser opens only when at least one TIN account is active for RDC; with
                // none, the click does nothing.
                if (activeRdcTinAccounts.size > 0) {
                    // The sheet gets a mutable copy of the active RDC accounts, the selected RDC
                    // account, and DepositCallbacks wrapping the activity with id 1.
                    TinChoiceBottomSheetDialogFragment.newInstance(
                        activeRdcTinAccounts.toMutableList(),
                        tinAccounts.getSelectedTINAccountForRDC(),
                        DepositCallbacks(
                            activity,
                            1
                        )
                    ).show(
                        activity.supportFragmentManager,
                        "TIN_CHOICE_DIALOG"
                    )
                }
            }

            1 -> {
                val activity = target as SSOErrorActivity
                activity.onBackPressed()
            }

            2 -> {
                val fragment = target as BillPayDisclosuresFragment
                // sendResultToHost(102) runs before the accept request is built;
                // currentDisclosure.value must be non-null here or !! throws.
                fragment.sendResultToHost(102)
                val acceptDisclosureData = AcceptDisclosureData()
                val currentDisclosure = fragment.disclosuresViewModel.currentDisclosure.value!!
                acceptDisclosureData.disclosureId = currentDisclosure.disclosureId
                acceptDisclosureData.disclosureType = currentDisclosure.disclosureType
                acceptDisclosureData.timestamp = currentDisclosure.timestamp
                // The request carries only the id, type and timestamp copied from the disclosure
                // now on screen.
                fragment.requestDisclosures(BillPayDisclosureAcceptInfoObj(acceptDisclosureData))
            }

            3 -> {
                val fragment = target as CheckDepositFragment
                var validationFailed = false
                // A selectedIndex of -1 shows the select-account message and skips every later
                // check.
                if (fragment.selectedIndex == -1) {
                    fragment.showErrorWithMessage(
                        R.string.RDCAlertMessage_select_account,
                        R.string.Dialog_Information_Title
                    )
                } else {
                    // Both values are parsed with toFloat, which throws on non-numeric text or a blank
                    // limit; whitespace inside the amount is stripped first, and an empty amount is 0.
                    val rdcLimit = CheckDepositFragment.maxDepositAmount.trim().toFloat()
                    // For example, an amountText of " 1 250.50 " becomes "1250.50" and parses to
                    // 1250.5. An amount equal to the limit passes, since only a strictly greater
                    // one is rejected.
                    val amount =
                        fragment.amountText.trim().replace("\\s".toRegex(), "").ifEmpty { "0" }.toFloat()
                    // The minimum comes from a string resource and falls back to 0.01 when blank;
                    // with that fallback an amount of 0 or 0.005 fails and 0.01 passes.
                    val minAmount = Utils.getStringResource(R.string.transfer_min_amount)
                    if (amount < (if (Utils.isBlank(minAmount)) "0.01" else minAmount).toFloat()) {
                        fragment.showErrorWithMessage(
                            R.string.RDCAlertMessage_enter_amount,
                            R.string.Dialog_Information_Title
                        )
                    } else if (amount > rdcLimit) {
                        // The message shows the limit text formatted as currency, not the parsed
                        // float.
                        val errorMessage = Utils.getFormattedStringForId(
                            R.string.Invalid_max_ammount_filled,
                            Utils.formatCurrency(CheckDepositFragment.maxDepositAmount)
                        )
                        fragment.showErrorMessage(
                            R.string.Dialog_Information_Title,
                            errorMessage
                        )
                    } else {
                        // Both images must have been taken before any image error state is looked
                        // at.
                        if (!fragment.frontImageClicked || !fragment.backImageClicked) {
                            fragment.showErrorWithMessage(
                                R.string.RDCAlertMessage_front_back_image,
                                R.string.Dialog_Information_Title
                            )
                        } else {
                            if (fragment.frontHasError) {
                                // The hard error's user message takes precedence over
                                // frontServerError; if the chosen text is null or empty, the
                                // generic network error message is shown instead.
                                var errorMessage =
                                    if (CheckDepositFragment.frontHardErrors != null) {
                                        CheckDepositFragment.frontHardErrors!!.mStrUserErrorMessage
                                    } else {
                                        CheckDepositFragment.frontServerError
                                    }
                                if (TextUtils.isEmpty(errorMessage)) {
                                    fragment.showErrorWithMessage(
                                        R.string.RDCAlertMessage_network_error_front_image,
                                        R.string.Dialog_Information_Title
                                    )
                                } else {
                                    fragment.showErrorMessage(
                                        R.string.AlertTitle_Error,
                                        errorMessage
                                    )
                                }
                            } else if (CheckDepositFragment.requestType == BaseRequestCreator.REQUEST_RDC_FRONT_IMAGE_PROCESS) {
                                // A front image still being processed, recorded as the current
                                // requestType, blocks submission even when no error is set; this
                                // is checked only after the front error.
                                fragment.showErrorWithMessage(
                                    R.string.RDCAlertMessage_front_processing,
                                    R.string.Dialog_Information_Title
                                )
                            } else if (fragment.backHasError) {
                                // Back errors are resolved the same way as front errors: the hard
                                // error message first, then backServerError.
                                var errorMessage =
                                    if (CheckDepositFragment.backHardErrors != null) {
                                        CheckDepositFragment.backHardErrors!!.mStrUserErrorMessage
                                    } else {
                                        CheckDepositFragment.backServerError
                                    }
                                if (TextUtils.isEmpty(errorMessage)) {
                                    fragment.showErrorWithMessage(
                                        R.string.RDCAlertMessage_network_error_front_image,
                                        R.string.Dialog_Information_Title
                                    )
                                } else {
                                    fragment.showErrorMessage(
                                        R.string.AlertTitle_Error,
                                        errorMessage
                                    )
                                }
                            } else {
                                // Reached only when every check above passed; the flag set here is
                                // what lets the submit block below run.
                                validationFailed = true
                            }
                        }
                    }
                }
                // This is the only block that submits, and it tracks RDC_DEPOSIT_CHECK before
                // either submit path.
                if (validationFailed) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.RDC_DEPOSIT_CHECK)

                    // showFrontHint picks the path: submitDepositCheck alone, or
                    // sendResultToHost(102) followed by submitCheck with the raw amountText, not
                    // the stripped value used for validation.
                    if (RdcCaptureActivity.showFrontHint) {
                        fragment.submitDepositCheck()
                    } else {
                        fragment.sendResultToHost(102)
                        fragment.submitCheck(fragment.amountText)
                    }
                }
            }

            4 -> {
                val bottomSheet = target as ChooseUserBottomSheet
                // Passes false where the retail-user removal in MultiActionClickListener2 passes
                // true; the returned dialog is shown at once.
                bottomSheet.showRemoveConfirmDialog(
                    Utils.getFormattedStringForId(
                        R.string.remove_saved_user_popup_message,
                        bottomSheet.businessUserName
                    ), false
                ).show()
            }

            5 -> {
                val controller = target as LandaRoDetailController
                controller.onBackPressed()
            }

            else -> {
                val screen = target as ContactDetailActivity
                // finishWithResult is called with 0 and an empty string.
                screen.finishWithResult(0, "")
            }
        }
    }
}
