package notifications;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows which activity of the app is in the foreground, so marketing in-app messages are shown
 * on the screen the user sees.
 */
public final class NotificationActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    private static WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    /** The activity in the foreground, or null while the app is in the background. */
    public static Activity getResumedActivity() {
        return resumedActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumedActivity.get() == activity) {
            resumedActivity = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
