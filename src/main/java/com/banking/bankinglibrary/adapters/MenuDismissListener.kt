/*
 * Puts the up arrow back on the options button when its popup menu closes, undoing the down arrow
 * that OptionsMenuClickListener sets when it opens the menu.
 */
package com.banking.bankinglibrary.adapters

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.PopupMenu
import com.banking.bankinglibrary.R

class MenuDismissListener(private val anchor: View, private val adapter: UserAccessListViewAdapter) : PopupMenu.OnDismissListener {
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onDismiss(menu: PopupMenu?) {
        (anchor as Button).setCompoundDrawablesWithIntrinsicBounds(null, null,
            adapter.fragment.resources.getDrawable(R.drawable.arrow_up), null)
    }
}
