package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * This service instantiates the application
 * class when the app's process is started
 */
public class ProcessInitializer extends Service
{
    @Override
    public final IBinder onBind(Intent intent)
    {
        return null;
    }
}
