package events;

/**
 * An event that carries a {@code name}
 */
public final class NameEvent {

    /**
     * Carries a single name string, which may be null.
     */
    public final String name;

    public NameEvent(final String name) {
        this.name = name;
    }
}
