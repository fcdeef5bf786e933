/*
 * Builds a confirmation alert for a transfer from values the caller sets on the fragment before it
 * is shown. onCreateDialog inflates a layout and fills in both accounts, the formatted amount, the
 * overpayment type when it is not regular, an optional fee line and an optional configured
 * message. It then wires the caller's Yes and No listeners to the alert buttons.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.utils.TransferUtils
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator

class TransferConfirmationDialogFragment : androidx.fragment.app.DialogFragment()
{
	/**
	 * Every lateinit field is read in onCreateDialog, and any field left unset throws
	 * UninitializedPropertyAccessException there.
	 */
	lateinit var fromAccount: Account
	lateinit var toAccount: Account
	lateinit var transferAmount: String
	lateinit var selectedPaymentOption: com.banking.bankinglibrary.utils.TransferUtils.LoanOverpaymentDisplayOption
	lateinit var transferFee: String
	/**
	 * Passed straight to the alert's buttons, and the alert dismisses itself after either one
	 * runs.
	 */
	lateinit var positiveButtonListener: DialogInterface.OnClickListener
	lateinit var negativeButtonListener: DialogInterface.OnClickListener

	/**
	 * Used to build a confirmation dialog when the confirmation screen becomes visible
	 *
	 * @return The confirmation dialog used by the activity
	 */
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
	{

		@SuppressLint("ResourceType") val dialogIcon = R.drawable.icon_dialog_alert_holo_light
		val dialog = android.app.AlertDialog.Builder(requireContext())
		// Inflated with no parent, because the builder's setView attaches it.
		val transferView = View.inflate(requireContext(), R.layout.transfer_dialog, null)
		val FromAccount = transferView.findViewById<TextView>(R.id.Txt_DialogFrom)
		FromAccount.text = com.banking.bankinglibrary.utils.TransferUtils.getAccountDisplayName(fromAccount)
		val fromAccountNumber = transferView.findViewById<TextView>(R.id.txt_fromAccNumber)
		fromAccountNumber.setText(fromAccount.displayAccNumber)
		val toAccountNumber = transferView.findViewById<TextView>(R.id.txt_toAccNumber)
		toAccountNumber.setVisibility(View.VISIBLE)
		toAccountNumber.setText(toAccount.displayAccNumber)
		val ToAccount = transferView.findViewById<TextView>(R.id.Txt_DialogTo)
		ToAccount.text = com.banking.bankinglibrary.utils.TransferUtils.getAccountDisplayName(toAccount)
		val amount = transferView.findViewById<TextView>(R.id.Txt_DialogAmount)
		amount.text = Utils.formatCurrency(transferAmount)
		// don't show the type of transfer if it's "regular"
		if (selectedPaymentOption !== TransferUtils.LoanOverpaymentDisplayOption.REGULAR)
		{
			// Only non-REGULAR options reach here. The option's toString text fills the value, and
			// the whole type row is made visible. For REGULAR the row keeps the visibility set in
			// the layout.
			val transferTypeValue = transferView.findViewById<TextView>(R.id.transfer_type_value)
			transferTypeValue.setText(selectedPaymentOption.toString())
			transferView.findViewById<View>(R.id.transfer_confirmation_type_row).setVisibility(View.VISIBLE)
		}
		val transferFeeText = transferView.findViewById<TextView>(R.id.transfer_fee_text)
		// TextUtils.isEmpty is true only for null or zero length, so a fee made of blanks still
		// shows the line.
		if (TextUtils.isEmpty(transferFee))
		{
			transferFeeText.setVisibility(View.GONE)
		}
		else
		{
			transferFeeText.setVisibility(View.VISIBLE)
			// The fee is inserted into a string template, which is then parsed as HTML so that any
			// markup in the template renders as styling.
			transferFeeText.setText(Html.fromHtml(Utils.getFormattedString(R.string.dialog_transfer_fee_text, transferFee), Html.FROM_HTML_MODE_LEGACY))
			// getDrawable can return null, in which case the fee text still shows without an icon.
			@SuppressLint("ResourceType") val feeIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_alert_transfer_fee, null)
			if (feeIcon != null)
			{
				// SRC_ATOP paints the colour over the icon's opaque pixels only, so the icon keeps
				// its shape.
				feeIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.transfer_alert_icon), PorterDuff.Mode.SRC_ATOP)
				transferFeeText.setCompoundDrawablesWithIntrinsicBounds(feeIcon, null, null, null)
			}
		}
		val confirmationMessageText = transferView.findViewById<TextView>(R.id.confirmation_message_text)
		val confirmationMessageScroll = transferView.findViewById<View>(R.id.confirmation_message_scroll)
		// Read again from the service locator's TransferConfiguration each time the dialog is
		// built.
		val confirmationMessage: String? =
		 ServiceLocator.getConfiguration(TransferConfiguration::class.java).confirmationMessage.string
		// A null or empty message hides both the text and its scroll container.
		if (TextUtils.isEmpty(confirmationMessage))
		{
			confirmationMessageText.setVisibility(View.GONE)
			confirmationMessageScroll.setVisibility(View.GONE)
		}
		else
		{
			confirmationMessageText.setText(confirmationMessage)
			confirmationMessageText.setVisibility(View.VISIBLE)
			// In landscape the scroll container is hidden, although the text view itself is set
			// visible.
			confirmationMessageScroll.setVisibility(if (Utils.isLandscape()) View.GONE else View.VISIBLE)
		}
		dialog.setView(transferView)
		// DialogFragment applies its own isCancelable to the dialog it hosts, so the fragment flag
		// is what keeps back presses and outside taps from closing the dialog. Both flags are set
		// to false.
		dialog.setCancelable(false)
		isCancelable = false
		dialog.setPositiveButton( Utils.getStringResource(R.string.AlertButton_Yes), positiveButtonListener)
		dialog.setNegativeButton(Utils.getStringResource(R.string.AlertButton_No), negativeButtonListener)
		dialog.setTitle(Utils.getStringResource(R.string.AlertTitle_EverythingCorrect))
		dialog.setIcon(Utils.getTabDrawableId(dialogIcon))
		return dialog.create()
	}
}
