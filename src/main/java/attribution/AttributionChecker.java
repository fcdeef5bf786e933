package attribution;

import android.app.ActivityManager;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Whether the map screens can run on this device: Google Play services available and OpenGL ES 2.
 * When they cannot, the locations screen shows DispAttributionActivity, which explains why.
 */
public final class AttributionChecker {

    private AttributionChecker() {
    }

    public static boolean isAttributionDone(Context context) {
        boolean playServicesAvailable;
        try {
            playServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            playServicesAvailable = false;
        }
        boolean openGlAvailable;
        try {
            openGlAvailable = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                    .getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
        } catch (Exception e) {
            openGlAvailable = false;
        }
        return playServicesAvailable && openGlAvailable;
    }
}
