/*
 * Resets the activity's requested orientation to the screenOrientation its manifest entry
 * declares, read through PackageManager, which undoes any orientation requested at runtime. Lookup
 * failures are printed and leave the orientation unchanged.
 */
package deposit.ui;

import android.content.pm.ActivityInfo;

import androidx.appcompat.app.AppCompatActivity;

public final class OrientationRestoreRunnable implements Runnable {
    public final DepositFragment owner;

    public OrientationRestoreRunnable(DepositFragment fragment) {
        this.owner = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AppCompatActivity activity = this.owner.activity;
        try {
            ActivityInfo ai = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 128);
            activity.setRequestedOrientation(ai.screenOrientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
