/*
 * Maps seven actionId values to screen actions, casting target to the type each id requires; ids
 * above 5 treat target as a CryptoRegistrationView and start crypto user creation. The larger
 * branches open the loan overpayment sheet for the transfer's destination account type, and start
 * front-image capture or review for a check deposit once an amount is entered. Another returns
 * from a transfer detail to the accounts screen. A target whose type does not match its id makes
 * the cast throw ClassCastException.
 */
package com.banking.bankinglibrary.activities

import android.content.Intent
import android.view.View
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.TransferAmountFragment
import com.banking.bankinglibrary.activities.fragment.CheckDepositFragment
import com.banking.bankinglibrary.activities.fragment.TransferDetailFragment
import com.banking.bankinglibrary.activities.fragment.LoanOverpaymentItemClickListener
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ChooseUserBottomSheet
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TransferOverpaymentBottomSheet
import com.banking.bankinglibrary.utils.Utils
import com.banking.landaro.controllers.LandaRoController
import com.banking.obsarix.flow.registration.view.CryptoRegistrationView
import app.banking.NavigationRouter

// Shared click listener; actionId selects which screen action runs on target.
class MultiActionClickListener2(val target: Any, val actionId: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                val activity = target as SSOBrowserActivity
                // The keyboard is hidden before the back navigation, while this activity is still
                // in front.
                activity.hideKeyboard()
                activity.onBackPressed()
            }
            1 -> {
                val fragment = target as TransferAmountFragment
                val fiAccountType = fragment.toAccount.fiAccountType
                // The sheet receives the destination account's fiAccountType and a
                // LoanOverpaymentItemClickListener wrapping the fragment, both set before show is
                // called.
                val listener = LoanOverpaymentItemClickListener(fragment)
                val transferOverpaymentBottomSheet = TransferOverpaymentBottomSheet()
                transferOverpaymentBottomSheet.accountType = fiAccountType
                transferOverpaymentBottomSheet.itemClickListener = listener
                transferOverpaymentBottomSheet.show(
                    fragment.requireActivity().supportFragmentManager,
                    "TransfersOverpaymentBottomSheetDialogFragment"
                )
            }

            2 -> {
                val fragment = target as CheckDepositFragment
                // Blank or non-numeric text is treated as zero, so an empty amount field reaches
                // the error dialog below.
                if ((fragment.amountText.trim().toFloatOrNull() ?: 0f) > 0) {
                    // With an amount such as "25", capture starts again when no front image was
                    // taken or it has an error; otherwise the taken front image opens for review.
                    // Both paths pass 1001.
                    if (!fragment.frontImageClicked || fragment.frontHasError) {
                        fragment.startCapture(1001)
                    } else {
                        fragment.startReviewActivity(
                            1001,
                            fragment.frontHasError,
                            CheckDepositFragment.frontHardErrors
                        )
                    }
                } else {
                    fragment.showErrorWithMessage(
                        R.string.RDCAlertMessage_enter_amount,
                        R.string.Dialog_Information_Title
                    )
                }
            }

            3 -> {
                val fragment = target as TransferDetailFragment
                val presenter = fragment.transferPresenter
                val activity = fragment.activity
                // SINGLE_TOP together with REORDER_TO_FRONT brings an existing
                // AccountDetailActivity forward instead of stacking a new one; ACCOUNTS_CLICKED is
                // sent as true.
                val intent = Intent(fragment.requireContext(), AccountDetailActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                intent.putExtra("ACCOUNTS_CLICKED", true)
                NavigationRouter.navigateHome(presenter, activity, intent)
                // finishActivity is called only after navigateHome has been handed the intent, the
                // presenter and the activity.
                fragment.finishActivity()
            }

            4 -> {
                val bottomSheet = target as ChooseUserBottomSheet
                // Retail counterpart of GenericClickListener's business-user removal: it formats
                // the message with retailUserName and passes true.
                bottomSheet.showRemoveConfirmDialog(
                    Utils.getFormattedStringForId(
                        R.string.remove_saved_user_popup_message,
                        bottomSheet.retailUserName
                    ), true
                ).show()
            }

            5 -> {
                val controller = target as LandaRoController
                controller.onBackPressed()
            }

            else -> {
                val view = target as CryptoRegistrationView
                view.controllerListener.createCryptoUser()
            }
        }
    }
}
