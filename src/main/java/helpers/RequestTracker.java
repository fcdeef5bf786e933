package helpers;

/**
 * Keeps track of the activity of the session: whether requests are being tracked, how many are
 * pending, and when the last event (request, page navigation) happened.
 */
public final class RequestTracker {

    private static RequestTracker instance;

    private boolean tracking;
    private int pending;
    private long lastEventTime;

    public static synchronized RequestTracker getInstance() {
        if (instance == null) {
            instance = new RequestTracker();
        }
        return instance;
    }

    /** A request goes out: tracking starts and counts as activity. */
    public synchronized void startTracking() {
        tracking = true;
        pending++;
        recordEvent();
    }

    /** The session ended: nothing is tracked any more. */
    public synchronized void stopTracking() {
        tracking = false;
        pending = 0;
    }

    /** Forgets the requests still counted as pending. */
    public synchronized void clearPending() {
        pending = 0;
    }

    /** Counts the pending requests as done. */
    public synchronized void flush() {
        if (pending > 0) {
            pending--;
        }
    }

    /** Records activity now. */
    public synchronized void recordEvent() {
        lastEventTime = System.currentTimeMillis();
    }

    public synchronized boolean isTracking() {
        return tracking;
    }

    public synchronized long getLastEventTime() {
        return lastEventTime;
    }
}
