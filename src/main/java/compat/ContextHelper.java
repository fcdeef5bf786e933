package compat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/** Context helpers over ContextCompat. */
public final class ContextHelper {

    private ContextHelper() {
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the permission. */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static final class ActivityStarter {

        private ActivityStarter() {
        }

        /** Starts the activity with the given options (for example a custom tab's animations). */
        public static void startActivity(Activity activity, Intent intent, Bundle options) {
            ContextCompat.startActivity(activity, intent, options);
        }
    }
}
