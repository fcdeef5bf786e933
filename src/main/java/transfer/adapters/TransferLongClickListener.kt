/*
 * Handles a long press on a scheduled transfer row by telling the scheduled transfer fragment to
 * show the row's remove action and select the row.
 */
package transfer.adapters

import android.view.View
import com.banking.bankinglibrary.activities.fragment.ScheduledTransferFragment as SrtFragment
import app.accounts.details.ScheduleTransferItem

/**
 * Long click listener for a scheduled transfer row.
 */
class TransferLongClickListener(
    val listener: SrtListener,
    val transferItem: ScheduleTransferItem
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        (listener as SrtFragment).let {
            // When the remove action is already showing, the host also receives 100 for a
            // SCHEDULE_TRANSFER item or 101 for any other type, sent before the item is selected.
            if (this.transferItem.isShowingRemove) {
                it.setItemShowRemove(
                    this.transferItem,
                    true,
                    it.items.indexOf(this.transferItem)
                )
                val result =
                    if (this.transferItem.type == ScheduleTransferItem.SCHEDULE_TRANSFER) 100 else
                        101
                it.sendResultToHost(result)
                it.selectItem(this.transferItem)
            } else {
                it.setItemShowRemove(
                    this.transferItem,
                    true,
                    it.items.indexOf(this.transferItem)
                )
                it.selectItem(this.transferItem)
            }
        }
        // Returning true consumes the long press, so no click follows it.
        return true
    }
}
