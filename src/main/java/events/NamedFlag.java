package events;

/**
 * An event that carries {@code label} and {@code active}
 */
public final class NamedFlag {

    public final String label;
    public final boolean active;

    /**
     * The arguments come in the order active then label, which is the reverse of the field order.
     */
    public NamedFlag(final boolean active, final String label) {
        this.label = label;
        this.active = active;
    }
}
