package touch;

/**
 * A row holder that shows when it is picked up for a drag or swipe and when it is let go.
 */
public interface ItemTouchViewHolder {

    /** The row was picked up (drag or swipe started). */
    void onItemSelected();

    /** The drag or swipe of the row ended. */
    void onItemClear();
}
