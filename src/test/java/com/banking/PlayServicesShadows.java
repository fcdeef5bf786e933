package com.banking;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only shadows for Google Play services on the Robolectric device (org.robolectric:shadows-playservices is not
 * served). A test lists {@link PlayServices} in its {@code @Config(shadows = ...)} and sets {@code present}.
 */
public final class PlayServicesShadows {

    private PlayServicesShadows() {}

    /** The device's Google Play services, present once a test says so (and OpenGL ES 2 with them). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        public static boolean present;

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            if (!present) return ConnectionResult.SERVICE_INVALID;
            ConfigurationInfo gl = new ConfigurationInfo();
            gl.reqGlEsVersion = 0x20000;
            Shadows.shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
            return ConnectionResult.SUCCESS;
        }
    }
}
