package marketing;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import com.banking.bankinglibrary.utils.Utils;

/**
 * Stored marketing push choices of the user (permission flags, prompt schedule) in a private
 * preferences file of their own.
 */
public final class PushPreferences {

    private static final String FILE_NAME = "marketing_push_preferences";

    private static PushPreferences instance;

    public final SharedPreferences preferences;

    private PushPreferences(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PushPreferences getInstance() {
        if (instance == null) {
            instance = new PushPreferences(Utils.appContext);
        }
        return instance;
    }

    /** True when the user turned this app's notifications off in the system settings. */
    public static boolean isDisabled() {
        return !NotificationManagerCompat.from(Utils.appContext).areNotificationsEnabled();
    }

    public boolean getBooleanFlag(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setFlag(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
