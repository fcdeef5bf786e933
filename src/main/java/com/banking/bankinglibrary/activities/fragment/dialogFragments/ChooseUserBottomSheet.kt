/*
 * Presents a bottom sheet with two saved-user buttons labelled with the retail and business names,
 * a button to log in as someone else, and a button that toggles a removal mode. The retail,
 * business and login buttons get listeners built with this fragment and a numeric code. The toggle
 * button gets a DeleteModeToggleListener, which shares a mutable flag with this setup and swaps
 * the icons and listeners on each press. Removal is confirmed through showRemoveConfirmDialog,
 * whose positive button hands its flag to onRemoveConfirmed and then closes both the dialog and
 * this sheet.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.ActionClickListener
import com.banking.bankinglibrary.activities.fragment.DialogActionClickListener2
import com.banking.bankinglibrary.activities.fragment.SearchActionClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.jvm.internal.Ref

/**
 * Both callbacks return Void?, so any lambda passed here must end by returning null.
 * RemoveUserConfirmListener invokes onRemoveConfirmed with the userRemovalFlag given to
 * showRemoveConfirmDialog.
 */
class ChooseUserBottomSheet(val retailUserName: String?,  val businessUserName: String?,  val onUserSelected: Function1<String?, Void?>,  val onRemoveConfirmed: Function1<Boolean?, Void?>) : BottomSheetDialogFragment()
{
	/**
	 * Check if retail & business user names are both present
	 *
	 * @return True when both retail & business name strings are non-null and not blank
	 */
	val areNamesBlank: Boolean
		get()
		{
			// Stays false unless both nested checks pass. For example, retail "x" with business
			// null or "  " gives false, while two non-blank names give true.
			var result = false
			retailUserName?.let {
				if (it.isNotBlank())
				{
					businessUserName?.let {
						if (it.isNotBlank())
						{
							result = true
						}
					}
				}
			}
			return result
		}

	/**
	 * Build a popup asking the user to confirm that the default user should be removed from
	 * the saved users.
	 */
	fun showRemoveConfirmDialog(userName: String?, userRemovalFlag: Boolean): AlertDialog
	{
		// The alert is created but not shown, so the caller must call show(). Call this only while
		// the fragment is attached, because context is null otherwise.
		val dialogBuilder = AlertDialog.Builder(context)
		dialogBuilder.setTitle(R.string.remove_saved_user_popup_title).setMessage(userName)
		 .setPositiveButton(getString(R.string.remove_saved_user_positive_button), RemoveUserConfirmListener(this, userRemovalFlag))
		 .setNegativeButton(getString(R.string.cancel_select_saved_user), DismissListener(0))
		val alert = dialogBuilder.create()
		// Neither a back press nor an outside tap closes the alert, so the user must choose the
		// positive or the negative button.
		alert.setCancelable(false)
		alert.setCanceledOnTouchOutside(false)
		return alert
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
	{
		return inflater.inflate(R.layout.choose_user, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)
		// The sheet's parent view carries the BottomSheetBehavior, and forcing STATE_EXPANDED
		// opens the whole sheet at once instead of a collapsed peek.
		BottomSheetBehavior.from(requireView().getParent() as View).setState(BottomSheetBehavior.STATE_EXPANDED)
		val retailButton = view.findViewById<Button>(R.id.retail_user)
		val businessButton = view.findViewById<Button>(R.id.business_user)
		val loginAnotherUser = view.findViewById<Button>(R.id.login_another_user)
		val deleteSavedUser = view.findViewById<Button>(R.id.delete_user)
		val selectUser = view.findViewById<TextView>(R.id.select_user)
		// Toggle between using the buttons in normal mode or delete mode
		val isDeletingSavedUser = Ref.BooleanRef()
		// True means normal mode, so the first press of the remove button switches into removal
		// mode. The value sits in a BooleanRef so that DeleteModeToggleListener can flip it on
		// every press.
		isDeletingSavedUser.element = true
		// A null name leaves the button text empty.
		retailButton.text = retailUserName ?: ""
		businessButton.text = businessUserName ?: ""
		retailButton.setOnClickListener( ActionClickListener(this, 5))
		businessButton.setOnClickListener( DialogActionClickListener2(this, 6))
		loginAnotherUser.setOnClickListener( SearchActionClickListener(this, 4))
		// The listener receives every view it rewires, plus this fragment for building the
		// replacement listeners.
		deleteSavedUser.setOnClickListener( DeleteModeToggleListener( isDeletingSavedUser,  loginAnotherUser,  selectUser,  deleteSavedUser,  retailButton,  businessButton,  this))
	}

	companion object
}
