package vault;

import android.content.Context;

import com.intuit.security.VaultStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's way into its secure vaults: the per-user vault of secrets ({@link SecureVault}), the
 * fingerprint vault ({@link FingerprintVault}) and the saved-login vault ({@link SecureLoginStore}),
 * one instance each; and the emptying of the app's caches ({@link cache.CacheCleaner}).
 * {@link #initialize(Context)} must be called with a context before any vault is got.
 */
public final class CacheCleaner {

    private static Context appContext;
    private static final Map<Class<?>, Object> vaults = new HashMap<>();
    private static final Map<String, SecureVault> userVaults = new HashMap<>();

    private CacheCleaner() {
    }

    /** Remembers the application context and opens the vault database. */
    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext();
        VaultStore.init(appContext);
    }

    public static void clean(Context context) {
        initialize(context);
    }

    /** The vault of the given class (FingerprintVault or SecureLoginStore), made once. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> type) {
        Object vault = vaults.get(type);
        if (vault == null) {
            if (type == FingerprintVault.class) {
                vault = new FingerprintVault();
            } else if (type == SecureLoginStore.class) {
                vault = new SecureLoginStore();
            } else {
                throw new IllegalArgumentException("No vault of type " + type.getName());
            }
            vaults.put(type, vault);
        }
        return (T) vault;
    }

    public static <T> T getVault(Class<T> type) {
        return get(type);
    }

    /** The vault of the user's secrets, for {@code userId} (the signed-in user). */
    public static synchronized SecureVault getVault(String userId) {
        String key = String.valueOf(userId);
        SecureVault vault = userVaults.get(key);
        if (vault == null) {
            vault = new SecureVault(appContext, userId);
            if (appContext != null) {
                userVaults.put(key, vault);
            }
        }
        return vault;
    }

    public static SecureVault get(String userId) {
        return getVault(userId);
    }

    public static SecureVault getSecureVault(String userId) {
        return getVault(userId);
    }

    public static SecureVault forUser(String userId) {
        return getVault(userId);
    }

    public static SecureVault create(String userId) {
        return getVault(userId);
    }

    /** The vault of the user's secrets, under the name the OAuth response handler uses. */
    public static SecureVault getInstance(String userId) {
        return getVault(userId);
    }

    /** At start-up (and on session expiry): opens the vaults' database and empties the cache. */
    public static void clearCache(Context context) {
        initialize(context);
        cache.CacheCleaner.clearCache(context);
    }

    public static void clearAll() {
        cache.CacheCleaner.clearAll();
    }

    /** At logout: empties the app's cache and lets go of the vaults opened for the session. */
    public static synchronized void clear() {
        cache.CacheCleaner.clearAll();
        userVaults.clear();
        vaults.clear();
    }
}
