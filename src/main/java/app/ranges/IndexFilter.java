package app.ranges;

/**
 * Determines whether an integer index is accepted.
 */
public interface IndexFilter {
    /**
     * Returns whether the given index passes this filter.
     */
    boolean accepts(int index);
}
