package app.accounts.touch

/**
 * Spoken feedback while the user reorders the account list: a row picked up, moved, dropped or
 * swiped. Positions count from 0.
 */
interface AccessibilityCallbacks {
    fun onDragStart()

    fun onItemDropped(itemIndex: Int)

    fun onItemMoved(position: Int)

    /** [tag] is the ItemTouchHelper action state (2 = a row is being dragged). */
    fun onDragStateChanged(tag: Int)

    /** A swiped row is not announced unless the listener says otherwise. */
    fun onItemSwiped(position: Int) {
    }
}
