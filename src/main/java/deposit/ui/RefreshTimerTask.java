/*
 * Timer callback that runs on the Timer's own thread and posts a ShakeViewRunnable to the
 * main-thread executor, where views can be touched.
 */
package deposit.ui;

import executors.AppExecutors;

import java.util.TimerTask;

public final class RefreshTimerTask extends TimerTask {
    public final DepositFragment fragment;

    public RefreshTimerTask(DepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        AppExecutors.getInstance().mainThread.execute(new ShakeViewRunnable(this));
    }
}
