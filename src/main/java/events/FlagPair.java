package events;

/**
 * An event that carries {@code enabled} and {@code visible} flags
 */
public final class FlagPair {

    /**
     * Holds two independent flags, enabled and visible, in one event.
     */
    public final boolean enabled;

    public final boolean visible;

    public FlagPair(final boolean enabled, final boolean visible) {
        this.enabled = enabled;
        this.visible = visible;
    }
}
