/*
 * A single click listener that picks its behaviour from an integer actionType. Each case casts
 * target to a different screen, binding or widget and acts on it. Callers must pair each
 * actionType with a target of the matching type, or the click throws ClassCastException. Any value
 * other than 0 to 10 falls to the else branch, which treats target as a TextInputLayout and
 * toggles password masking. The listener keeps no state beyond its two constructor values.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.MessagesActivity
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.utils.Utils
import com.banking.obsarix.flow.tradedashboard.view.CryptoTradeDashboardView
import com.pridalia.dps.mobile.sdk.activity.ScanQRActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import app.ui.bindings.CryptoScreenBinding
import tracking.AnalyticsTracker
import app.transactiondetail.binding.TransactionDetailBinding

/**
 * target is nullable, but every case casts it to a non-null type, so a null target throws when
 * clicked.
 */
class ViewActionListener(val target: Any?, val actionType: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                val frag = target as AccountDetailsFragment
                val intent = Intent(frag.requireContext(), MessagesActivity::class.java)
                frag.startActivity(intent)
            }
            1 -> {
                (target as TransactionHistoryFragment).requireActivity().onBackPressed()
            }
            2 -> {
                (target as TransferAmountFragment).let { it.showBottomSheet(it.createAccountListView(100)) }
            }
            3 -> {
                val frag = target as CheckDepositFragment
                // Review starts only when the front image was clicked and has no error, so
                // hasError is always false there. For example, frontImageClicked true with
                // frontHasError true, or frontImageClicked false, both fall through to
                // startCapture(1001).
                if (frag.frontImageClicked) {
                    val hasError = frag.frontHasError
                    if (!hasError) {
                        frag.startReviewActivity(
                            1001,
                            hasError,
                            CheckDepositFragment.frontHardErrors
                        )
                        return
                    }
                }
                frag.startCapture(1001)
            }
            4 -> {
                val frag = target as PelnoViaWelcomeFragment
                // If there are no checking accounts, do not navigate to the next step.
                val availableAccounts =
                    frag.viewModel.sessionRepo.getOpenAccountsOfType(Account.AccountTypeEnum.CHECKING)
                if (availableAccounts.isEmpty()) {
                    val view = frag.requireView()
                    Snackbar.make(
                        view,
                        view.resources.getText(R.string.mobile_cash_welcome_error_no_checking_account),
                        Snackbar.LENGTH_SHORT
                    ).show()
                } else {
                    // The non-empty list of open checking accounts is handed to the view model.
                    frag.viewModel.getAccountsThatCanBeUsedForPelnoVia(availableAccounts)
                }
            }
            5 -> {
                val frag = target as SsoBrowserFragment
                // The event is tracked on every click, but logout is requested only when the host
                // activity is an IFSActivityController.
                AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
                val activity = frag.activity
                if (activity is IFSActivityController) {
                    activity.onLogoutRequested(0)
                }
            }
            6 -> {
                val binding = target as CryptoScreenBinding
                val inputField = binding.inputField
                // Focus is requested before showing the keyboard, so the keyboard opens for this
                // field.
                inputField.requestFocus()
                Utils.showKeyboard(inputField)
            }
            7 -> {
                val ctdv = target as CryptoTradeDashboardView
                // If viewListener is null, the click does nothing.
                ctdv.viewListener?.onChartReady()
            }

            8 -> {
                val binding = target as TransactionDetailBinding
                binding.controllerViewObserver.exitToHome()
            }

            9 -> {
                val scanQRActivity = target as ScanQRActivity

                // Each click flips the flag and sets the torch to match, so successive clicks
                // alternate between off and on.
                if (scanQRActivity.G) {
                    scanQRActivity.G = false
                    // The !! throws if the activity has no barcode_scanner view.
                    scanQRActivity.findViewById<DecoratedBarcodeView>(com.pridalia.dps.mobile.sdk.R.id.barcode_scanner)!!.setTorchOff()
                } else {
                    scanQRActivity.G = true
                    scanQRActivity.findViewById<DecoratedBarcodeView>(com.pridalia.dps.mobile.sdk.R.id.barcode_scanner)!!.setTorchOn()
                }
            }

            10 -> {
                val helper = target as TextInputLayout
                val editText = helper.editText
                // Nothing happens when there is no edit text; otherwise it is cleared and
                // helper.refreshEndIconDrawableState() runs.
                if (editText != null) {
                    editText.text?.clear()
                    helper.refreshEndIconDrawableState()
                }
            }

            else -> {
                val helper = (target as TextInputLayout)
                val editText: TextView? = helper.editText
                if (editText != null) {
                    // The cursor end is read before the transformation method changes, so it can
                    // be put back afterwards; -1 means no selection.
                    val selection = editText.selectionEnd
                    val editText2: TextView? = helper.editText
                    // Masked text becomes plain when the method is cleared, and any other state
                    // gets PasswordTransformationMethod, so repeated clicks alternate.
                    if (editText2 != null && editText2.transformationMethod is PasswordTransformationMethod) {
                        helper.editText?.transformationMethod = (null)
                    } else {
                        helper.editText?.transformationMethod =
                            (PasswordTransformationMethod.getInstance())
                    }
                    // Restore the cursor position in the password field
                    if (selection >= 0) {
                        helper.editText?.setSelection(selection)
                    }

                    // Refreshing after the swap keeps the end icon's drawn state in step with the
                    // new masking.
                    helper.refreshEndIconDrawableState()
                }
            }
        }
    }
}
