/*
 * Drives row gestures for a RecyclerView. It turns the two flags into ItemTouchHelper movement
 * flags, passes moves, swipes and drop ends to the adapter, and then tells the optional announcer
 * about each one. A change to dragEnabled or swipeEnabled takes effect at the next
 * getMovementFlags query.
 */
package app.accounts.touch

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.accountpreferences.AccessibilityAnnouncer
import app.accountpreferences.AccountPreferencesAdapter

/**
 * ItemTouchHelper für Drag & Drop und Swipe in der Kontoliste.
 *
 * Schaltet Drag und Swipe über dragEnabled/swipeEnabled, delegiert Reorder-Events an den Adapter
 * und unterstützt Accessibility-Announcements.
 */
class AccountTouchCallback(
    private val adapter: AccountPreferencesAdapter,
    private val accessibilityListener: AccessibilityAnnouncer?
) : ItemTouchHelper.Callback() {

    /**
     * Both start off, so no gesture is allowed until a caller sets them.
     */
    var dragEnabled: Boolean = false
    var swipeEnabled: Boolean = false

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val dragFlags = if (dragEnabled) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        } else {
            0
        }
        val swipeFlags = if (swipeEnabled) {
            ItemTouchHelper.START or ItemTouchHelper.END
        } else {
            0
        }
        // With both flags off this returns 0, and the row can be neither dragged nor swiped.
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Positions are read before the adapter moves the item; the announcer call below reads
        // the target position again afterwards, after the adapter has run.
        val fromPos = source.bindingAdapterPosition
        val toPos = target.bindingAdapterPosition
        // The adapter reorders before the announcer is told.
        adapter.onItemMove(fromPos, toPos)
        accessibilityListener?.onItemMoved(
            position = target.bindingAdapterPosition
        )
        // Returning true tells ItemTouchHelper that the move took place.
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Nothing is announced when no holder is selected, so the end of a gesture reaches the
        // announcer only through clearView.
        viewHolder?.let {
            accessibilityListener?.onDragStateChanged(
                tag = actionState
            )
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemSwiped(viewHolder.bindingAdapterPosition)
        // The position is read again after the adapter call, so it reflects any change the adapter
        // made to this holder's binding.
        accessibilityListener?.onItemSwiped(
            position = viewHolder.bindingAdapterPosition
        )
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // super resets the row's drawn state before the adapter and the announcer learn where the
        // item landed.
        super.clearView(recyclerView, viewHolder)
        // bindingAdapterPosition is -1 (RecyclerView.NO_POSITION) when the holder is no longer
        // bound to an adapter item.
        adapter.onDragEnded(viewHolder.bindingAdapterPosition)
        accessibilityListener?.onItemDropped(
            itemIndex = viewHolder.bindingAdapterPosition
        )
    }
}
