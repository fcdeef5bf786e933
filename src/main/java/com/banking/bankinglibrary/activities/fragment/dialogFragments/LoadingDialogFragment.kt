package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import com.banking.bankinglibrary.utils.Utils
import app.banking.DialogFactory

/**
 * Dialog fragment showing a loading dialog with the given message.
 */
class LoadingDialogFragment() : androidx.fragment.app.DialogFragment()
{
	// Kept in the arguments, which the system restores when it re-creates the dialog.
	val mMessageId: Int get() = requireArguments().getInt(MESSAGE_ID)

	constructor(mMessageId: Int) : this()
	{
		arguments = Bundle().apply { putInt(MESSAGE_ID, mMessageId) }
	}

	/**
	 * Used to build the loading dialog
	 *
	 * @return The loading dialog
	 */
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
	{
		val builder = DialogFactory.getInstance()
		val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
		// The message id is resolved to text each time the dialog is built, including on
		// re-creation.
		return DialogFactory.buildProgressDialog(dialogBuilder, Utils.getStringResource(mMessageId), context)
	}

	companion object
	{
		private const val MESSAGE_ID = "messageId"
	}
}
