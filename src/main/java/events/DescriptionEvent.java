package events;

/**
 * An event that carries a {@code description}
 */
public final class DescriptionEvent {

    /**
     * Carries a single description string, which may be null.
     */
    public final String description;

    public DescriptionEvent(final String description) {
        this.description = description;
    }
}
