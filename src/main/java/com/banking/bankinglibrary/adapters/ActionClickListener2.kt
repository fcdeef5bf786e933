/*
 * Handles a row click in one of two ways, picked by mode, so one listener type can serve both
 * rows. Mode 0 treats the target as a landing row holder and the payload as a navigation Item. It
 * finds the hosting activity and passes it and the item to NavigationManager. Any other mode
 * treats the target as the scheduled transfer fragment and the payload as a ScheduleTransferItem.
 * It then flags that item for removal and asks the fragment to confirm.
 */
package com.banking.bankinglibrary.adapters

import android.view.View
import com.banking.bankinglibrary.activities.fragment.ScheduledTransferFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.navigation.NavigationManager
import app.accounts.details.ScheduleTransferItem
import transfer.adapters.SrtListener

class ActionClickListener2(private val mode: Int, private val target: Any, private val payload: Any) :

    View.OnClickListener {

    override fun onClick(view: View) {
        // If target and payload don't match the types that mode expects, the casts throw
        // ClassCastException. For example, mode 1 with a landing row holder fails at the
        // SrtListener cast.
        when (mode) {
            
            0 -> {
                val holder = target as LandingRowAdapter.LandingRowViewHolder
                NavigationManager.navigateTo(
                    dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(holder.itemView.context) as IFSActivityController,
                    payload as Item,
                    false
                )
            }

            else -> {

                val remove = target as SrtListener
                val item = payload as ScheduleTransferItem
                (remove as ScheduledTransferFragment).also {
                    it.setItemShowRemove(item, true, it.items.indexOf(item))
                    // Item type 0 gets message id 100, and every other type gets 101. The remove
                    // flag is set first, at the item's index in the fragment's list, before the
                    // dialog is shown.
                    val messageId = if(item.type == 0) 100 else 101
                    it.showDialogSafe(messageId)
                    it.selectItem(item)
                }

            }
        }
    }

}
