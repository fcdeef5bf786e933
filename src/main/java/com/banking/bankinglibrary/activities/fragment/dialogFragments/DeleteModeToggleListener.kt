/*
 * Toggles the user chooser between its normal layout and a removal mode each time the remove
 * button is pressed. The shared BooleanRef decides which way the next press goes: true switches
 * into removal mode and stores false, while false restores the normal layout and stores true. Each
 * switch rewrites the prompt text, the toggle button's label, the right-hand icons and the click
 * listeners on both user buttons, so those buttons act differently in each mode.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.ActionClickListener
import com.banking.bankinglibrary.activities.ClickActionListener
import com.banking.bankinglibrary.activities.GenericClickListener
import com.banking.bankinglibrary.activities.MultiActionClickListener2
import com.banking.bankinglibrary.utils.Utils
import kotlin.jvm.internal.Ref

/**
 * Listener used to toggle the user chooser between normal mode and saved user removal mode
 */
class DeleteModeToggleListener( val isDeletingSavedUser: Ref.BooleanRef,  val loginAnotherUser: Button,  val selectUser: TextView,  val deleteSavedUser: Button,  val retailButton: Button,  val businessButton: Button,  val owner: ChooseUserBottomSheet) : View.OnClickListener
{
	/**
	 * The remove / cancel button was pressed
	 *
	 * @param view The view that was clicked
	 */
	override fun onClick(view: View)
	{
		// The flag is read before anything changes and written last. In removal mode the login
		// button is made INVISIBLE rather than GONE, so it keeps its space and the other views
		// stay in place.
		if (isDeletingSavedUser.element)
		{
			// switch to delete mode
			loginAnotherUser.setVisibility(View.INVISIBLE)
			selectUser.setText(Utils.getStringResource(R.string.select_a_user_to_remove))
			deleteSavedUser.setText(Utils.getStringResource(R.string.cancel_select_saved_user))
			// The drawable arguments run left, top, right, bottom, and 0 means none. Each button
			// therefore keeps its user icon and gains the remove icon on the right.
			retailButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_retail_user, 0, R.drawable.ic_remove, 0)
			businessButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_business_user, 0, R.drawable.ic_remove, 0)
			// These replace the normal-mode listeners, so a tap on either user button now goes to
			// these listeners, built with code 4.
			retailButton.setOnClickListener( MultiActionClickListener2(owner, 4))
			businessButton.setOnClickListener( GenericClickListener(owner, 4))
			// Written last, so the next press takes the else branch.
			isDeletingSavedUser.element = false
		}
		else
		{
			// back to normal view
			loginAnotherUser.setVisibility(View.VISIBLE)
			selectUser.setText(Utils.getStringResource(R.string.select_a_user))
			deleteSavedUser.setText(Utils.getStringResource(R.string.remove_a_saved_user))
			// Passing 0 for the right side removes the remove icon again.
			retailButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_retail_user, 0, 0, 0)
			businessButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_business_user, 0, 0, 0)
			// These are new listener instances of different classes from the ones installed in
			// onViewCreated.
			retailButton.setOnClickListener(ActionClickListener( owner, 4))
			businessButton.setOnClickListener(ClickActionListener( owner, 6))
			isDeletingSavedUser.element = true
		}
	}
}
