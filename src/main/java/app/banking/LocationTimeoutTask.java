/*
 * Timer task that signals a location timeout by posting message 0 to the finder's TimeoutHandler.
 */
package app.banking;

import java.util.TimerTask;

public final class LocationTimeoutTask extends TimerTask {
    public final LocationFinder finder;

    public LocationTimeoutTask(LocationFinder locationFinder) {
        this.finder = locationFinder;
    }

    @Override
    public final void run() {
        // Runs on the Timer thread. LocationResultCallback sets timeoutHandler before scheduling
        // this task, so it is non-null here.
        this.finder.timeoutHandler.sendEmptyMessage(0);
    }
}
