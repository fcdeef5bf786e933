/*
 * A started service that cannot be bound. onCreate builds a queue and a ServiceHandler without
 * keeping either, onStartCommand only obtains the SessionManager singleton, and ServiceHandler
 * calls processPending for any message.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.concurrent.ConcurrentLinkedQueue;

import app.session.SessionManager;

public class BillPayService extends Service {
    public static final int messageWhat = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        new ConcurrentLinkedQueue<Intent>();
        new ServiceHandler();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // A null binder means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int id) {
        // The base Service result is returned unchanged.
        int rc = super.onStartCommand(intent, flags, id);
        SessionManager.getInstance();
        return rc;
    }

    /**
     * Every message is handled the same way, whatever its what value.
     */
    public final class ServiceHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = messageWhat;
            processPending();
        }
    }

    public final void processPending() {
        throw null;
    }
}
