package touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch hooks an adapter offers to its list's swipe/drag handling. Each hook has a neutral default,
 * so an adapter overrides only those it reacts to.
 */
public interface ItemTouchListener {

    /** A row was swiped in the given ItemTouchHelper direction. */
    default void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /** Whether {@code current} may be dropped over {@code target} while dragging. */
    default boolean canDropOver(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return true;
    }

    /** A swipe action (ItemTouchHelper direction) reached the row of {@code holder}. */
    default void onItemAction(RecyclerView.ViewHolder holder, int actionType) {
    }

    /** Whether {@code holder} may be reused to animate the change to {@code newItem}. */
    default boolean canReuseHolder(RecyclerView.ViewHolder holder, RecyclerView.ViewHolder newItem) {
        return true;
    }

    /** The dragged row of {@code source} is over the row of {@code target}: move it there; returns whether it moved. */
    default boolean onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return false;
    }
}
