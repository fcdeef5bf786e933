package events;

/**
 * An event that carries a {@code code}
 */
public final class CodeEvent {

    /**
     * Carries a single code string, which may be null.
     */
    public final String code;

    public CodeEvent(final String code) {
        this.code = code;
    }
}
