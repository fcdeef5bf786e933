package events;

/**
 * An event that carries {@code reference}
 */
public final class ReferenceEvent {

    /**
     * Carries a single reference string, which may be null.
     */
    public final String reference;

    public ReferenceEvent(final String reference) {
        this.reference = reference;
    }
}
