package td;

/**
 * Holds the customer id that reports are tagged with; SessionManager.setUserId forwards it here.
 */
public final class UserIdReporter {

    private static final UserIdReporter INSTANCE = new UserIdReporter();

    private volatile String userId;

    public static UserIdReporter getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
