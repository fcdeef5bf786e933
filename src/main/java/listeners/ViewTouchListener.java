package listeners;

/**
 * Told when the user touches a view (e.g. the amount field of a money control).
 */
public interface ViewTouchListener {
    void onViewTouched();
}
