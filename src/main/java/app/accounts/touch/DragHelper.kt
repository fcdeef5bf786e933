package app.accounts.touch

import androidx.recyclerview.widget.RecyclerView

/**
 * Starts dragging a row when its drag handle is pressed.
 */
fun interface DragHelper {
    fun startDrag(viewHolder: RecyclerView.ViewHolder)
}
