package app.banking;

import android.content.SharedPreferences;

/**
 * Provides utility methods to get and store values in SharedPreferences
 */
public final class PrefsStore {
	/**
	 * Must be assigned before any getter or setter runs; every method dereferences it without a
	 * null check.
	 */
	public static SharedPreferences	prefs = null;

	public static boolean getBoolean(final String key) {
		return prefs.getBoolean(key, false);
	}

	public static boolean getBooleanOrDefault(final String key, final boolean defVal) {
		return prefs.getBoolean(key, defVal);
	}

	/**
	 * Note the reversed order: the default comes before the key, matching putInt and putLong.
	 */
	public static int getIntOrDefault(final int defVal, final String key) {
		return prefs.getInt(key, defVal);
	}

	public static int getInt(final String key) {
		return prefs.getInt(key, 0);
	}

	public static long getLong(final String key) {
		return prefs.getLong(key, 0);
	}

	public static String getString(final String key) {
		return prefs.getString(key, null);
	}

	public static String getStringOrDefault(final String key, final String defVal) {
		return prefs.getString(key, defVal);
	}

	/**
	 * Used to test the existence of a specific key in the SharedPreferences.
	 * There are cases where getBoolean returns false, but that doesn't indicate
	 * whether the key exists or not, and hence these are useful for such
	 * situations
	 * 
	 * @param key
	 * @return TRUE/FALSE as to whether the prefs contain the key
	 */
	public static boolean contains(final String key) {
		return prefs.contains(key);
	}

	/**
	 * Set Boolean
	 * 
	 * @param key
	 * @param value
	 */
	public static void putBoolean(final String key, final boolean value) {
		// commit writes synchronously and blocks the calling thread until the value is persisted.
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	/**
	 * Set Int
	 * 
	 * @param key
	 * @param value
	 */
	public static void putInt(final int value, final String key) {
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	/**
	 * Set a long value
	 * 
	 * Note: the long value is passed before the key, like putInt.
	 * 
	 * @param value
	 *            to store
	 * @param key
	 */
	public static void putLong(final long value, final String key) {
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putLong(key, value);
		edit.commit();
	}

	/**
	 * Set String
	 * 
	 * @param key
	 * @param value
	 */
	public static void putString(final String key, final String value) {
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static void remove(final String key) {
		// Skips opening an editor and committing when the key is absent, so removing a missing key
		// does nothing.
		if (PrefsStore.contains(key)) {
			final SharedPreferences.Editor edit = prefs.edit();
			edit.remove(key);
			edit.commit();
		}
	}
}
