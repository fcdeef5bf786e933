package events;

/**
 * An event that carries an {@code enabled} flag
 */
public final class EnabledEvent {

    /**
     * Carries a single enabled flag.
     */
    public final boolean enabled;

    public EnabledEvent(final boolean enabled) {
        this.enabled = enabled;
    }
}
