package permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.banking.bankinglibrary.utils.Utils;

/**
 * Runtime permissions the app asks for after login. The push notification permission exists from
 * Android 13 (API 33); before it is granted the user is first shown the priming screen.
 */
public final class ForcedPermissions {
    private static ForcedPermissions instance;

    private ForcedPermissions() {
    }

    public static synchronized ForcedPermissions getInstance() {
        if (instance == null) {
            instance = new ForcedPermissions();
        }
        return instance;
    }

    /** True when the notification permission exists on this device and is not granted yet. */
    public boolean isPrimingRequired() {
        Context context = Utils.appContext;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED;
    }
}
