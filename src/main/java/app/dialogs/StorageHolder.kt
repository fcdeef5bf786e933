/*
 * Holds one shared PrefsAccess that reads and writes string settings in PrefsStoreImpl by key. The
 * two top-level functions only delegate to it.
 */
package app.dialogs

import android.content.Context
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator

internal object StorageHolder {

    val accessor = PrefsAccess()

    class PrefsAccess {
        fun readSetting(context: Context?, key: String) : String {
            // context must be non-null, or !! throws NullPointerException. Writes have the same
            // requirement.
            return PrefsStoreImpl.read(context!!, key)
        }
        fun writeSetting(context: Context?, key: String, value: String) {
            // An empty value is never written as given and is replaced by the string from
            // ServiceLocator.decode(-79, "").
            if ((value.isNotEmpty())) {
                PrefsStoreImpl.write(context!!, key, value)
            } else {
                PrefsStoreImpl.write(context!!, key, ServiceLocator.decode(-79, ""))
            }
        }
    }

    /** The setting stored under key (see [PrefsAccess.readSetting]). */
    fun readSetting(context: Context?, key: String): String {
        return accessor.readSetting(context, key)
    }

    /** Stores value under key (see [PrefsAccess.writeSetting]). */
    fun saveString(context: Context?, key: String, value: String) {
        accessor.writeSetting(context, key, value)
    }
}
