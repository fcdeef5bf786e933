package storage;

import android.provider.Settings;

import com.banking.bankinglibrary.utils.Utils;

/** Identity of this device as sent with the Quick Balance requests. */
public final class DeviceStore {

    private DeviceStore() {
    }

    /** The Android id of the device, or null before the application context is set. */
    public static String getDeviceId() {
        if (Utils.appContext == null) {
            return null;
        }
        return Settings.Secure.getString(Utils.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
