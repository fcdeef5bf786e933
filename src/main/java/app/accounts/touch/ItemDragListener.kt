package app.accounts.touch

/**
 * Adapter side of a row drag: each step of the move, the drop, and a cancelled drag.
 */
interface ItemDragListener {
    fun onItemMove(from: Int, to: Int)
    fun onDragEnded(to: Int)
    fun onDragReset()
}
