/*
 * Answers device capability questions from the app context: dp-to-pixel conversion, camera and
 * telephony features, and a tablet resource flag. The telephony answer is computed once and kept
 * in a public static cache. The tablet answer can be forced to false through a static override
 * flag.
 */
package app.banking;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.reflect.Method;

public final class DeviceCapabilities {
  /**
   * Null until hasTelephony first computes a result; after that the cached Boolean is returned
   * without checking again.
   */
  public static Boolean telephonyCache;

  public static float dpToPx(Context context, int dp) {
    Resources resources = context.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    // Scales by display density, e.g. 16 dp at density 2.0 gives 32.0 px.
    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    return px;
  }

  public static boolean hasCamera() {
    boolean hasCamera;
    final String FEATURE_CAMERA_DEFAULT = "android.hardware.camera";
    try {
      PackageManager manager = Utils.appContext.getPackageManager();
      hasCamera = manager.hasSystemFeature(FEATURE_CAMERA_DEFAULT);
    } catch (Exception e) {
      // Any exception during the feature lookup is reported as no camera.
      hasCamera = false;
    }
    return hasCamera;
  }

  public static boolean hasTelephony() {
    if (telephonyCache == null) {
      Object o;
      TelephonyManager telephonyManager =
          (TelephonyManager) Utils.appContext.getSystemService(Context.TELEPHONY_SERVICE);

      if (telephonyManager == null) {
        return telephonyCache = Boolean.FALSE;
      }

      int simState = telephonyManager.getSimState();

      // A device with no SIM is treated as lacking telephony, even if the hardware feature exists.
      if (simState == TelephonyManager.SIM_STATE_ABSENT) {
        return telephonyCache = Boolean.FALSE;
      }

      PackageManager pm = Utils.appContext.getPackageManager();

      if (pm == null)
        return false;

      // hasSystemFeature is looked up and invoked reflectively
      Method hasSystemFeature = null;
      try {
        hasSystemFeature =
            pm.getClass().getMethod("hasSystemFeature", new Class[] { String.class });
        o =
            hasSystemFeature.invoke(pm,
                new String("android.hardware.telephony"));
        // A non-Boolean result, or any exception from the reflective call, is cached as false.
        if (o instanceof Boolean) {
          telephonyCache = (Boolean) o;
        } else {
          telephonyCache = Boolean.FALSE;
        }
      } catch (Exception e) {
        telephonyCache = Boolean.FALSE;
      }
    }
    return telephonyCache;
  }

  public static boolean tabletOverride = false;

  public static boolean isTablet() {
    // When the override is set, the resource flag is not read at all.
    if (tabletOverride) {
      return false;
    } else {
      try {
        return Utils.appContext.getResources().getBoolean(R.bool.isTablet);
      } catch (Exception e) {
        e.getMessage();
        Utils.logIfEnabled();
      }
      return false;
    }
  }
}
