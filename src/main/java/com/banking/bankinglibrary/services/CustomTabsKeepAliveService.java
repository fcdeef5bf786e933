/*
 * Returns one shared static Binder for every bind request and has no other behavior.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class CustomTabsKeepAliveService extends Service {
    public static final Binder binder = new Binder();

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }
}
