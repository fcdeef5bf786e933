/*
 * Keeps a started service alive that does no work of its own, until a start intent carries a true
 * KEY_KILL_SERVICE extra; binding is refused.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class MFADummyService extends Service
{

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null)
        {
            Bundle data = intent.getExtras();
            if (data != null)
            {
                if (data.getBoolean("KEY_KILL_SERVICE"))
                {
                    stopSelf();
                }
            }
        }
        // START_STICKY asks the system to recreate the service if its process is killed while it
        // is still started.
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent)
    {
        return null;
    }

}
