/*
 * Holds the user configuration, stored encrypted in a preference file under the session's userId,
 * along with a process-wide decrypted copy, named preference stores and an override map.
 * getDecryptedConfig fills the copy on the first successful read, and hasConfig and getNavigation
 * read through it. clearNavigationCache drops both the stored entry and the copy. The config
 * methods are static synchronized, so they serialize on the class.
 */
package app.banking;

import android.text.TextUtils;

import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import java.util.HashMap;

public final class ConfigCache {
    /**
     * Null until decrypted. A failed read leaves it null, so the next call tries again.
     */
    public static String decryptedConfig;
    public static final HashMap<String, String> overrides = new HashMap<>();
    public static final PreferenceStore regPrefs = new PreferenceStore("regDDPreferenceFile");
    public static final PreferenceStore unsecuredPrefs = new PreferenceStore("unSecuredPreferenceFile");
    public static final PreferenceStore secureConfigPrefs = new PreferenceStore("secureconfigfile");

    /**
     * Compares the milliseconds elapsed since the stored "lastTimeStamp" with the resource value,
     * read as milliseconds. With 3600000 and a timestamp two hours old, the result is true. A
     * non-numeric resource throws NumberFormatException.
     */
    public static boolean isConfigStale() {
        long lastTimestamp = PrefsStore.getLong("lastTimeStamp");
        return (System.currentTimeMillis() - lastTimestamp) > Long.parseLong(Utils.getStringResource(R.string.stale_config_duration));
    }

    /**
     * Removes the secure preference entry kept under the current userId and leaves the decrypted
     * copy untouched.
     */
    public static synchronized void storeSessionToken() {
        secureConfigPrefs.remove(SessionManager.getInstance().userId);
    }

    /**
     * The key is trimmed before lookup. A missing stored value falls back to the string resource.
     */
    public static String getStringOrDefault(int defaultResId, String key) {
        String trimmed = key.trim();
        String cached = regPrefs.getString(trimmed);
        return cached != null ? cached : Utils.getStringResource(defaultResId);
    }

    public static synchronized String getDecryptedConfig() {
        if (decryptedConfig == null) {
            try {
                String sessionToken = SessionManager.getInstance().userId;
                String encrypted = secureConfigPrefs.getString(sessionToken);
                String guid = SessionManager.getInstance().productGuid;
                // The product GUID is the decryption password here, and decrypt returns null when
                // it cannot decrypt.
                decryptedConfig = AndroidIdCipher.decrypt(encrypted, guid);
            } catch (Exception e) {
                decryptedConfig = null;
                e.getMessage();
            }
        }
        return decryptedConfig;
    }

    /**
     * Returns an empty Navigation when no configuration decrypts, and keeps it when reading
     * navigation from the parsed container throws. The configuration is parsed again on every
     * call.
     */
    public static synchronized Navigation getNavigation() {
        UserConfigurationDataContainer container;
        Navigation navigation = new Navigation();
        if (hasConfig()) {
            com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
            builder.registerTypeAdapterFactory(new PostConversionAdapterFactory());
            container = (UserConfigurationDataContainer) builder.create().fromJson(getDecryptedConfig(), UserConfigurationDataContainer.class);
            try {
                navigation = container.getNavigation();
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return navigation;
    }

    /** Same as {@link #getNavigation()}: the navigation of the cached user configuration. */
    public static Navigation getNavigationFromCache() {
        return getNavigation();
    }

    /**
     * Forgets the cached user configuration the navigation is read from (the stored entry and its
     * decrypted copy), so {@link #hasConfig()} is false until a new configuration is stored.
     */
    public static synchronized void clearNavigationCache() {
        secureConfigPrefs.remove(SessionManager.getInstance().userId);
        decryptedConfig = null;
    }

    /**
     * False without a userId; otherwise true only when the decrypted copy is non-empty. The call
     * may trigger the first decryption.
     */
    public static synchronized boolean hasConfig() {
        if (TextUtils.isEmpty(SessionManager.getInstance().userId)) {
            return false;
        }
        return !TextUtils.isEmpty(getDecryptedConfig());
    }

    public static void putOverride(String key, String value) {
        overrides.put(key, value);
    }
}
