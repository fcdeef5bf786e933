package analytics;

/**
 * The id of the current analytics session; a new one starts when the user logs out.
 */
public final class AnalyticsSession {

    public static volatile String sessionId;

    private AnalyticsSession() {
    }

    public static void startSession(String id) {
        sessionId = id;
    }
}
