/*
 * Carries out the entry tapped in a user's options popup by matching the item id against the flag
 * constants that OptionsMenuClickListener used as ids. Detail opens UserDetailActivity with the
 * user as an extra. Reset password shows either an error dialog or a picker of SMS and voice
 * destinations, whose taps DestinationClickListener handles. Unlock and access-code generation
 * hand a request object to the fragment's sendRequestWithLoading. Whatever the item, the button
 * arrow is turned back up.
 */
package com.banking.bankinglibrary.adapters

import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.UserDetailActivity
import com.banking.bankinglibrary.activities.fragment.dialogFragments.SimpleConfirmationDialog
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.model.request.beans.UserAccessCodeInfoObj
import com.banking.bankinglibrary.model.request.beans.UserUnlockInfoObj
import com.banking.bankinglibrary.utils.Utils
import app.session.SessionManager

class UserAccessMenuItemListener(
    val owner: UserAccessListViewAdapter.OptionsMenuClickListener,
    val adapter: UserAccessListViewAdapter
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val user = owner.user
        when (item.itemId) {
            USER_DETAIL -> {
                val intent = Intent(Utils.appContext, UserDetailActivity::class.java)
                // The user must be Parcelable to travel as the extra keyed by the target string.
                intent.putExtra(Utils.getStringForId(R.string.target), user as Parcelable)
                adapter.fragment.startActivity(intent)
            }
            RESET_PASSWORD -> {
                // A null destinations object or an empty list gets the error dialog; a non-null
                // object with a null list falls through to the else branch, whose let blocks then
                // show nothing.
                if (user.destinations == null || user.destinations?.destinationList?.isEmpty() == true) {
                    val dialog = SimpleConfirmationDialog.newInstance(Utils.getStringForId(R.string.user_title_reset_password), -1, Utils.getStringForId(
                        R.string.user_description_error_msg), DialogConfirmationEvent())
                    // The dialog is shown only while the fragment has an activity.
                    adapter.fragment.activity?.supportFragmentManager?.let {
                        dialog.show(it, UserAccessListViewAdapter.OptionsMenuClickListener::class.java.name)
                    }
                } else {
                    user.destinations?.destinationList?.let {destinations ->
                        val layoutInflater = adapter.fragment.activity?.layoutInflater
                        val customTitleView = layoutInflater?.inflate(R.layout.custom_title, null)
                        // With no activity there is no inflater or title view, so no picker
                        // appears.
                        customTitleView?.let {
                            val subtitle = it.findViewById<View>(R.id.subtitle) as TextView
                            subtitle.text = Utils.getFormattedStringForId(R.string.user_description_reset_password, adapter.fragment.userName.toString())
                            val destinationsTextList = ArrayList<String>()
                            // Only SMS and VOICE destinations, compared ignoring case, get a
                            // label; null entries and other protocols are skipped.
                            for (dest in destinations) {
                                val formattedNumber = Utils.formatPhoneNumber(dest?.contactInfo)

                                if ("SMS".equals(dest?.protocol, true)) {
                                    val formattedString = Utils.getFormattedStringForId(R.string.user_item_reset_password_by_sms, formattedNumber)
                                    destinationsTextList.add(formattedString)
                                } else if ("VOICE".equals(dest?.protocol, true)) {
                                    val formattedString = Utils.getFormattedStringForId(R.string.user_item_reset_password_by_phone, formattedNumber)
                                    destinationsTextList.add(formattedString)
                                }
                            }

                            val destinationArray = destinationsTextList.toTypedArray()

                            val builder = AlertDialog.Builder(adapter.fragment.activity)
                                .setCustomTitle(customTitleView)
                                .setItems(destinationArray, DestinationClickListener(adapter, user, destinations.filterNotNull().filter { "SMS".equals(it.protocol, true) || "VOICE".equals(it.protocol, true) }))
                                .setNegativeButton(R.string.ActionSheetButton_Cancel) { dialog, _ -> dialog.dismiss() }
                            val alertDialog: AlertDialog = builder.create()
                            // A 2-pixel line in the divider colour separates the rows, the header
                            // and the footer.
                            val divider: Drawable = ColorDrawable(adapter.fragment.resources.getColor(R.color.account_list_divider))
                            val listView = alertDialog.listView
                            listView.divider = divider
                            listView.dividerHeight = 2
                            listView.setHeaderDividersEnabled(true)
                            listView.setFooterDividersEnabled(true)
                            alertDialog.show()
                        }
                    }
                }
            }
            UNLOCK -> {
                // With no userId, info is null and no request is sent.
                val info = user.userId?.let {
                    UserUnlockInfoObj(Utils.getStringForId(R.string.fiid), SessionManager.getInstance().tinGuid, it)
                }
                info?.let { adapter.fragment.sendRequestWithLoading(it) }
            }
            GENERATE_ACCESS_CODE -> {
                // As with unlock, a missing userId sends no request.
                val info = user.userId?.let {
                    UserAccessCodeInfoObj(Utils.getStringForId(R.string.fiid), SessionManager.getInstance().tinGuid, it)
                }
                info?.let { adapter.fragment.sendRequestWithLoading(it) }
            }
        }
        // This runs after every item, including an unmatched id, and returning true marks the
        // click as handled.
        owner.button.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(adapter.fragment.requireActivity(), R.drawable.arrow_up), null)
        return true
    }
}
