package app.dialogs

import android.content.Context

/**
 * The settings the web bridge screens keep between runs (scripts, picked dates and items), in
 * their own private preferences file. A key never written reads as an empty string.
 */
internal object PrefsStoreImpl {

    private const val FILE_NAME = "bridge_settings"

    fun read(context: Context, key: String): String {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "") ?: ""
    }

    fun write(context: Context, key: String, value: String) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
