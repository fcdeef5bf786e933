package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.content.DialogInterface

/**
 * Positive button listener of the saved user removal confirmation dialog
 */
class RemoveUserConfirmListener( val owner: ChooseUserBottomSheet,  val userRemovalFlag: Boolean) : DialogInterface.OnClickListener
{
	/**
	 * Called when the user confirms the removal
	 *
	 * @param dialog The dialog that is invoking the listener
	 * @param which  An index parameter, not used by this listener
	 */
	override fun onClick(dialog: DialogInterface, which: Int)
	{
		// The callback runs before either dialog is dismissed, so the owner sheet is still
		// attached while it handles the removal.
		owner.onRemoveConfirmed.invoke(userRemovalFlag)

		dialog.dismiss()
		// Both the confirmation dialog and the chooser sheet are closed after a confirmed removal.
		owner.dismiss()
	}
}
