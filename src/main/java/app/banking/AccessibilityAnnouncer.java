package app.banking;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

/**
 * Shared announcer for screens with timed steps (check capture, polling, sign-in): keeps the
 * step's timing (start, elapsed, time lapsed, timeout) and speaks the current screen to
 * accessibility services when asked, unless announcements are held back.
 * One instance for the app ({@link #getInstance()}); screens point {@link #activity} at
 * themselves before using it.
 */
public final class AccessibilityAnnouncer {

    /** Default time allowed for a timed step, in milliseconds. */
    public static final long DEFAULT_TIMEOUT = 30_000L;
    /** Default priority of announcements (polite). */
    public static final int DEFAULT_PRIORITY = View.ACCESSIBILITY_LIVE_REGION_POLITE;

    private static final AccessibilityAnnouncer INSTANCE = new AccessibilityAnnouncer();

    public Activity activity;
    /** Callback installed by the screen that started the current step. */
    public Object callback;
    public long timeout = DEFAULT_TIMEOUT;
    public int priority = DEFAULT_PRIORITY;
    /** Wall-clock start of the running step, 0 when none runs. */
    public long startTime;
    /** Time counted by earlier runs of the step. */
    public long elapsedTime;
    /** Time the step has taken so far, handed between screens. */
    public long timeLapsed;
    public long firstTimestamp;
    public long lastTimestamp;
    public long lastEventTime;
    public long lastActivityTime;

    private boolean running;
    private boolean announcementsHeld;
    private int pendingAnnouncements;

    private AccessibilityAnnouncer() {
    }

    public static AccessibilityAnnouncer getInstance() {
        return INSTANCE;
    }

    // ---- timing ----------------------------------------------------------------------------

    public synchronized void start() {
        startTime = System.currentTimeMillis();
        if (firstTimestamp == 0L) {
            firstTimestamp = SystemClock.elapsedRealtime();
        }
        running = true;
    }

    public synchronized void stop() {
        if (running) {
            elapsedTime += System.currentTimeMillis() - startTime;
            timeLapsed = elapsedTime;
            lastTimestamp = SystemClock.elapsedRealtime();
        }
        running = false;
    }

    /** Stops the step without counting the running part. */
    public synchronized void cancel() {
        running = false;
        startTime = 0L;
    }

    public synchronized void restart() {
        reset();
        start();
    }

    public synchronized void reset() {
        running = false;
        startTime = 0L;
        elapsedTime = 0L;
        timeLapsed = 0L;
        firstTimestamp = 0L;
        lastTimestamp = 0L;
    }

    public synchronized void resetTimer() {
        startTime = running ? System.currentTimeMillis() : 0L;
    }

    public synchronized void resetElapsed() {
        elapsedTime = 0L;
        timeLapsed = 0L;
    }

    // ---- announcements ---------------------------------------------------------------------

    /** Speaks the current screen's title, or counts it as pending while announcements are held. */
    public synchronized void announce() {
        if (announcementsHeld || activity == null) {
            pendingAnnouncements++;
            return;
        }
        final CharSequence title = activity.getTitle();
        if (title != null && activity.getWindow() != null) {
            activity.getWindow().getDecorView().announceForAccessibility(title);
        }
    }

    public synchronized void stopAnnouncements() {
        announcementsHeld = true;
    }

    public synchronized void clearPending() {
        pendingAnnouncements = 0;
    }

    /** The event that held announcements back has finished; a pending announcement is spoken. */
    public synchronized void eventFinished() {
        announcementsHeld = false;
        if (pendingAnnouncements > 0) {
            pendingAnnouncements = 0;
            announce();
        }
    }

    /** Drops the pending announcements and the installed callback. */
    public synchronized void clear() {
        pendingAnnouncements = 0;
        callback = null;
    }

    /** Lets go of the screen and callback. */
    public synchronized void release() {
        activity = null;
        callback = null;
    }
}
