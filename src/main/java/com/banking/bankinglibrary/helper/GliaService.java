/*
 * Android service that, once created, posts a notification on its own channel and runs in the
 * foreground until it is told to stop or its task is removed. Start commands carry an action
 * string: "stop foreground" ends the service, and any other action leaves it running. START_STICKY
 * asks the system to restart it after it is killed.
 */
package com.banking.bankinglibrary.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.banking.bankinglibrary.activities.fragment.DispatchConsumer;
import com.banking.bankinglibrary.activities.GliaServiceConsumer;

import app.banking.PrefsStore;

public class GliaService extends Service {

    public static final int defaultMode = 0;
    private static final int NOTIFICATION_ID = 123;

    /**
     * Constructs a DispatchConsumer and a GliaServiceConsumer with this service and keeps no
     * reference to either.
     */
    public GliaService() {
        new DispatchConsumer(this, 1);
        new GliaServiceConsumer(this);
    }

    private boolean isInitialized() {
        // did we call setup already
        int who = PrefsStore.getBoolean("glia_init") ? 1 : 0;
        return who == 1;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    // OnKill
    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Ends the service when the user removes the app's task.
        stopSelf();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        String NOTIFICATION_CHANNEL_ID = "Some Unique String";
        String channelName = "Screen sharing";
        // The channel must exist before a notification can be posted on it, so it is created
        // before the notification is built.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager manager = this.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(chan);

        Notification.Builder notificationBuilder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.build();
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts a sticky service; the service simply
        // stays running.
        if (intent == null) {
            return START_STICKY;
        }

        if (intent.getAction().equals("start foreground")) {
            // Glia is set up (GliaController): the service stays in the foreground (onCreate) while the screen is shared
        } else if (intent.getAction().equals("stop foreground")) {
            stopSelf();
            onDestroy();
        }

        return START_STICKY;
    }
}
