package maps;

import android.content.Context;
import android.os.Build;

/** Map support of the device. */
public final class MapSupport {

    private MapSupport() {
    }

    /** The maps SDK needs Android 5.0 (API 21); older systems cannot show the map screens. */
    public static boolean isDeprecated(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
