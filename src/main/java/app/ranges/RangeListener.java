package app.ranges;

/**
 * Listener for integer ranges being added or removed.
 */
public interface RangeListener {
    /**
     * Range bounds are passed as given; the interface itself puts no order or inclusivity on them.
     */
    void onRangeAdded(int start, int end);
    void onRangeRemoved(int start, int end);
}
