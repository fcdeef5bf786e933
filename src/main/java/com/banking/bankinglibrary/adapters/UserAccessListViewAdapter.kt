/*
 * Renders each user as a row with a name, an admin label, a coloured status, an access switch and
 * an options button, and builds the action popup for users who are not admins. getView reuses
 * recycled rows through a ViewHolder kept in the view tag, then sets visibility, listeners and
 * colours from the user's flags and status. Menu entries are picked as a bit mask from the user's
 * state and a data-store setting. Opening a menu records the row in the fragment and turns the
 * button arrow down until the menu is dismissed.
 */
package com.banking.bankinglibrary.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.PopupMenu
import android.widget.TextView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.UserAccessFragment
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.switchmaterial.SwitchMaterial
import app.session.SessionManager

// Menu item ids; each is a single bit so they can be combined as option flags.
const val USER_DETAIL = 1
const val RESET_PASSWORD = 2
const val UNLOCK = 4
const val GENERATE_ACCESS_CODE = 8

class UserAccessListViewAdapter(private val context: Context,
                                resource: Int,
                                list: List<UserAccessConfiguration.User?>?,
                                val fragment: UserAccessFragment)
    : ArrayAdapter<UserAccessConfiguration.User?>(context, resource, list!!) {

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Caches the child views so findViewById runs once per inflated row; the holder lives in the
     * view tag.
     */
    class ViewHolder(var nameView: TextView? = null, var adminView: TextView? = null, var statusView: TextView? = null,
                     var switchView: SwitchMaterial? = null,
                     var optionsButton: Button? = null)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val user = getItem(position)
        var holder: ViewHolder
        var view = convertView
        if (null == view) {
            holder = ViewHolder()
            view = inflater.inflate(R.layout.user_access_list_row, null)
            holder.nameView = view.findViewById(R.id.user_access_name)
            holder.adminView = view.findViewById(R.id.user_access_admin)
            holder.statusView = view.findViewById(R.id.user_access_status)
            holder.switchView = view.findViewById(R.id.user_access_switch)
            holder.optionsButton = view.findViewById(R.id.user_options_menu)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        /**
         * Admins get the label and no options button, so no menu is reachable for them.
         */
        if (user?.isAdmin == true) {
            holder.adminView!!.visibility = View.VISIBLE
            holder.optionsButton!!.visibility = View.GONE
        } else {
            holder.adminView!!.visibility = View.GONE
            holder.optionsButton!!.visibility = View.VISIBLE
            // The listener is set again on each bind because a recycled button keeps the previous
            // row's listener; a null user leaves no listener.
            holder.optionsButton!!.setOnClickListener(user?.let { OptionsMenuClickListener(holder.optionsButton!!, position, it) })
        }
        /**
         * Because && binds tighter than ||, the switch is hidden for admins, for pending users, or
         * for a non-empty status starting with one of the three prefixes. For example, a non-admin
         * user whose status starts with the setup prefix gets no switch.
         */
        if (user?.isAdmin == true || user?.status?.isNotEmpty() == true &&
            (user.status?.startsWith(Utils.getStringForId(R.string.user_access_fi_review_prefix_text)) == true ||
                    user.status?.startsWith(Utils.getStringForId(R.string.user_access_setup_prefix_text)) == true ||
                    user.status?.startsWith(Utils.getStringForId(R.string.user_access_update_prefix_text)) == true) ||
            user?.isPending == true) {
            holder.switchView?.visibility = View.GONE
        } else {
            holder.switchView?.visibility = View.VISIBLE
            // The listener is cleared before isChecked is set, or a recycled switch would fire the
            // previous row's listener with this row's value.
            holder.switchView?.setOnCheckedChangeListener(null)
            holder.switchView?.isChecked = user?.isAccess == true
            holder.switchView?.setOnCheckedChangeListener(
                UserAccessToggleListener(
                    user,
                    this,
                    position,
                    holder
                )
            )
        }
        val statusView = holder.statusView!!
        /**
         * The first match wins in this order, so a status holding both the pending and the
         * declined text is coloured as pending; declined and locked share a colour, and anything
         * else is grey.
         */
        if (user?.status?.contains(Utils.getStringForId(R.string.user_access_pending_text)) == true) {
            statusView.setTextColor(context.resources.getColor(R.color.pending_status))
        } else if (user?.status?.contains(Utils.getStringForId(R.string.user_access_declined_text)) == true) {
            statusView.setTextColor(context.resources.getColor(R.color.declined_status))
        } else if (user?.status?.contains(Utils.getStringForId(R.string.user_access_locked_text)) == true) {
            statusView.setTextColor(context.resources.getColor(R.color.declined_status))
        } else {
            statusView.setTextColor(context.resources.getColor(R.color.grey))
        }
        statusView.text = user?.status
        val userName = StringBuilder()
        userName.append(user?.firstName)
        userName.append(' ')
        userName.append(user?.lastName)
        holder.nameView?.text = userName.toString()
        view.tag = holder
        return view
    }

    /**
     * No row is selectable as a whole; users act only through the switch and the options button.
     */
    override fun isEnabled(position: Int): Boolean {
        return false
    }

    /**
     * Holds one row's button, position and non-null user for the popup menu and its item listener.
     */
    inner class OptionsMenuClickListener(val button: Button, val position: Int,
                                         val user: UserAccessConfiguration.User) : View.OnClickListener {
        val menuListener = UserAccessMenuItemListener(this, this@UserAccessListViewAdapter)

        /**
         * Adds one entry per set bit, in the order detail, reset, unlock, generate, using the flag
         * as the item id so UserAccessMenuItemListener can match it; flags 7 give detail, reset
         * and unlock.
         */
        private fun buildMenu(actionFlag: Int, view: View): PopupMenu {
            val menu = PopupMenu(context, view)
            val menuItems = menu.menu
            if (USER_DETAIL == (actionFlag and USER_DETAIL)) {
                menuItems.add(Menu.NONE, USER_DETAIL, Menu.NONE,
                    Utils.getStringForId(R.string.user_option_access_detail)).setOnMenuItemClickListener(menuListener)
            }
            if (RESET_PASSWORD == (actionFlag and RESET_PASSWORD)) {
                // Only the label changes for a locked user; the item id stays RESET_PASSWORD.
                val resetTextResource = if (user.isUserLocked)
                    Utils.getStringForId(R.string.user_option_reset_password_and_unlock) else
                    Utils.getStringForId(R.string.user_option_reset_password)
                menuItems.add(Menu.NONE, RESET_PASSWORD, Menu.NONE, resetTextResource).setOnMenuItemClickListener(menuListener)
            }
            if (UNLOCK == (actionFlag and UNLOCK)) {
                menuItems.add(Menu.NONE, UNLOCK, Menu.NONE, Utils.getStringForId(R.string.user_option_unlock)).setOnMenuItemClickListener(menuListener)
            }
            if (GENERATE_ACCESS_CODE == (actionFlag and GENERATE_ACCESS_CODE)) {
                menuItems.add(Menu.NONE, GENERATE_ACCESS_CODE, Menu.NONE,
                    Utils.getStringForId(R.string.user_option_generate_access_code)).setOnMenuItemClickListener(menuListener)
            }
            return menu
        }

        @SuppressLint("ResourceType")
        override fun onClick(view: View) {
            // Active users with support options get flags 11 (detail, reset, generate), locked
            // users with support options get 7 (detail, reset, unlock), and all others get detail
            // only. Active is tested first, so a user who is both active and locked gets the
            // active menu.
            val menu = if (user.isUserActive) {
                if ((SessionManager.getDataStore().getDataContainer(UserConfigurationDataContainer::class.java.name) as UserConfigurationDataContainer)
                        .isUserSupportOptionsEnabled) {
                    buildMenu(USER_DETAIL or RESET_PASSWORD or GENERATE_ACCESS_CODE, view)
                } else {
                    buildMenu(USER_DETAIL, view)
                }
            } else if (user.isUserLocked) {
                if ((SessionManager.getDataStore().getDataContainer(UserConfigurationDataContainer::class.java.name) as UserConfigurationDataContainer)
                        .isUserSupportOptionsEnabled) {
                    buildMenu(USER_DETAIL or RESET_PASSWORD or UNLOCK, view)
                } else {
                    buildMenu(USER_DETAIL, view)
                }
            } else {
                buildMenu(USER_DETAIL, view)
            }
            fragment.selectedUserPos = position
            (view as Button).setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                fragment.resources.getDrawable(R.drawable.arrow_down), null
            )
            // The down arrow set above stays until this listener puts the up arrow back on
            // dismissal.
            menu.setOnDismissListener(MenuDismissListener(view, this@UserAccessListViewAdapter))
            menu.show()
        }
    }

}
