/*
 * An Android service whose lifecycle callbacks do no work, and which offers no binding.
 */
package com.weltera.ft_sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class FT_MobileWebService extends Service {

    @Override
    public final void onCreate() {

    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Zero is START_STICKY_COMPATIBILITY.
        return 0;
    }

    @Override
    public final void onDestroy() {

    }
}
