package events;

/**
 * An event that carries {@code username} and a {@code password}
 */
public final class CredentialsEvent {

    public final String username;
    public final String password;

    /**
     * The password is stored as plain text in a public field.
     */
    public CredentialsEvent(final String username, final String password) {
        this.username = username;
        this.password = password;
    }
}
