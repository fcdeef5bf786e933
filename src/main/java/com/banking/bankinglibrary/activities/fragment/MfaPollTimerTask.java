/*
 * Timer task that finishes the MFA polling screen and then cancels and clears the shared static
 * poll timer. It runs on the Timer's own thread.
 */
package com.banking.bankinglibrary.activities.fragment;

import java.util.Timer;
import java.util.TimerTask;

public final class MfaPollTimerTask extends TimerTask {
    public final MFAPollStatusFragment fragment;

    public MfaPollTimerTask(MFAPollStatusFragment mFAPollStatusFragment) {
        this.fragment = mFAPollStatusFragment;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        this.fragment.finishActivity();
        // Clearing the static reference after cancel means a later poll must create a new Timer.
        Timer timer = MFAPollStatusFragment.pollTimer;
        if (timer != null) {
            timer.cancel();
            MFAPollStatusFragment.pollTimer = null;
        }
    }
}
