package compat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Posts and cancels the app's status bar notifications. Push notifications are shown under one id,
 * NOTIFICATION_ID, the id the landing screen cancels when a notification action is opened.
 */
public final class NotificationHelper {
    public static final int NOTIFICATION_ID = 9999;

    public final NotificationManager notificationManager;
    public final NotificationManager manager;

    public NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager = notificationManager;
    }

    public void show(Notification notification) {
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
