/*
 * Handles push setup. It creates the notification channel, asks Firebase Messaging for a token
 * when no identifier is known, and queues destination convert or update tasks on NSCoordinator's
 * executor. Per-user values such as the alert id, FCM destination id, update time and new flag
 * live in a PreferenceStore keyed by the session user id, so those calls yield null, empty, the
 * marker or false when no user id is set. The sync timestamp and old alert keys live in the app's
 * package-named SharedPreferences. "ID_NOT_SET" marks an absent destination id.
 */
package notification.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;


import app.session.SessionManager;


import compat.NotificationHelper;

import app.banking.PreferenceStore;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.ns.DestinationConvertTask;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.banking.bankinglibrary.notifications.ns.DestinationUpdater;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Push notification channel, FCM token and push destination helpers.
 */
public final class PushTokenStore
{

    /**
     * Creates the Push Notification channel.
     *
     * @param context {@link Context}
     */
    public static void createNotificationChannel(final Context context) {
        // The helper is built outside the try block, so an exception from its constructor reaches
        // the caller.
        final NotificationHelper notificationHelper = new NotificationHelper(context);
        // Any Throwable while reading the resources or creating the channel is swallowed and only
        // logged, so callers never see a failure.
        try {
            String NOTIFICATION_CHANNEL_ID = Utils.getStringResource(R.string.notification_channel_id);
            String NOTIFICATION_CHANNEL_NAME = Utils.getStringResource(R.string.push_notification_channel_name);
            String NOTIFICATION_CHANNEL_DESCRIPTION = Utils.getStringResource(R.string.push_notification_channel_description);
            final NotificationChannel notificationChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(NOTIFICATION_CHANNEL_DESCRIPTION);
            // Android treats a second call with the same channel id as an update of name and
            // description, not a new channel.
            notificationHelper.manager.createNotificationChannel(notificationChannel);
        } catch (Throwable e) {
            e.getMessage();
            Utils.logIfEnabled();
        }
    }

    /**
     * Creates the notification channel and, when no identifier is stored,
     * requests the FCM token.
     *
     * @param context  {@link Context} the caller context.
     * @param listener {@link OnCompleteListener} notified with the token result.
     */
    public static void registerFcmToken(final Context context, final OnCompleteListener<String> listener) {
        // With push disabled nothing runs, not even channel creation, and the listener is never
        // called.
        if (Utils.isPushEnabled()) {
            createNotificationChannel(context);
            // A token is requested only when NSCoordinator has no identifier; otherwise the
            // listener is not notified at all.
            if (TextUtils.isEmpty(NSCoordinator.getIdentifier())) {
                final FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
                // The logger is added first, and both listeners receive the same completed token
                // task.
                firebaseMessaging.getToken().addOnCompleteListener(new TokenResultLogger()).addOnCompleteListener(listener);
            }
        }
    }

    /**
     * Refresh the Push Destination.
     *
     * @return {@link Boolean}
     */
    public static boolean refreshDestination() {
        // Stays false when push is disabled, there is no app context, or no identifier is stored.
        boolean success = false;
        if (Utils.isPushEnabled()) {
            final Context context = Utils.appContext;
            if (context != null) {
                SharedPreferences pref = context.getSharedPreferences(
                        context.getPackageName(),
                        Context.MODE_PRIVATE);
                long syncTimestamp = 0L;
                // A missing key and a stored 0 both fall back to the current time. For example, a
                // first run uses now, and updateDestination then saves that value.
                if (pref != null && pref.contains("KEY_PN_SYNC_TIMESTAMP")) {
                    syncTimestamp = pref.getLong("KEY_PN_SYNC_TIMESTAMP", 0L);
                }
                if (0L == syncTimestamp) {
                    syncTimestamp = System.currentTimeMillis();
                }
                final String identifier = NSCoordinator.getIdentifier();
                if (!TextUtils.isEmpty(identifier)) {
                    // True means the update was dispatched, not that the queued task has finished.
                    updateDestination(syncTimestamp, context, identifier);
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * @return {@link PreferenceStore}
     */
    public static PreferenceStore getPreferences() {
        // A null or empty user id gives null, so every caller must null-check the store.
        final String clientId = SessionManager.getInstance().userId;
        return (!TextUtils.isEmpty(clientId) ? new PreferenceStore(clientId) : null);
    }

    /**
     * @return {@link String}
     */
    public static String getUserAlertId() {
        // Returns an empty string when there is no user or no key; a stored value may itself be
        // empty.
        final PreferenceStore preferenceStore = getPreferences();
        if (preferenceStore != null && preferenceStore.contains("KEY_USER_ALERT_ID")) {
            return preferenceStore.getString("KEY_USER_ALERT_ID");
        }
        return "";
    }

    /**
     * @return {@link String}
     */
    public static String getFcmDestId() {
        // The marker is returned when there is no user, the key is missing, or the stored value is
        // empty.
        String fcmDestId = "ID_NOT_SET";
        final PreferenceStore preferenceStore = getPreferences();
        if (preferenceStore != null && preferenceStore.contains("KEY_FCM_DEST_ID")) {
            final String value = preferenceStore.getString("KEY_FCM_DEST_ID");
            fcmDestId = (!TextUtils.isEmpty(value) ? value : fcmDestId);
        }
        return fcmDestId;
    }

    /**
     * @return {@link Boolean}
     */
    public static boolean hasFcmDestId() {
        return !"ID_NOT_SET".equals(PushTokenStore.getFcmDestId());
    }

    /**
     * @return {@link Boolean}
     */
    public static boolean isFcmDestIdUnset() {
        final PreferenceStore preferenceStore = getPreferences();
        // This is not the negation of hasFcmDestId. It is true only when a user exists and the key
        // is present but holds an empty value or the marker, in any letter case. A missing key
        // gives false.
        return (preferenceStore != null) && preferenceStore.contains("KEY_FCM_DEST_ID") &&
                "ID_NOT_SET".equalsIgnoreCase(PushTokenStore.getFcmDestId());
    }

    /**
     * Updates the Push Destination.
     *
     * @param timestamp   sync timestamp
     * @param context     {@link Context}
     * @param destination {@link String}
     */
    public static void updateDestination(final long timestamp,
                                         final Context context,
                                         String destination) {
        Utils.logIfEnabled();
        // The timestamp is saved before any task is queued, so a later refreshDestination reuses
        // it.
        saveSyncTimestamp(context, timestamp);
        // In demo mode the caller's destination is replaced by a resource value.
        if (Utils.demoModeEnabled) {
            destination = Utils.getStringResource(R.string.demo_user_push_destination);
        }
        // Path priority: a stored user alert id converts first, then a stored destination id is
        // updated, and otherwise a token is requested.
        if (!TextUtils.isEmpty(getUserAlertId())) {
            // Convert the stored user alert id into a push destination.
            Utils.logIfEnabled();
            final String userId = getUserAlertId();
            final NSCoordinator nsCoordinator = NSCoordinator.getInstance();
            final DestinationConvertTask convertTask = new DestinationConvertTask(timestamp, nsCoordinator, userId, destination);
            // The stored error for this operation kind is cleared before the new task is queued.
            nsCoordinator.errors.remove(NSCoordinator.NSEnum.CONVERT);
            nsCoordinator.executor.execute(convertTask);
        } else if (hasFcmDestId()) {
            // A destination id is stored: update it.
            Utils.logIfEnabled();
            final String fcmDestId = getFcmDestId();
            final NSCoordinator nsCoordinator = NSCoordinator.getInstance();
            final DestinationUpdater updatedTask = new DestinationUpdater(timestamp, nsCoordinator, destination, fcmDestId);
            nsCoordinator.errors.remove(NSCoordinator.NSEnum.UPDATE);
            nsCoordinator.executor.execute(updatedTask);
        } else {
            // No destination id yet: request a token and update with an unset id.
            Utils.logIfEnabled();
            // The token request is asynchronous and may be skipped when an identifier exists. The
            // update is queued immediately with the marker id and does not wait for a token.
            registerFcmToken(context, new FcmTokenListener());
            final NSCoordinator nsCoordinator = NSCoordinator.getInstance();
            final DestinationUpdater updatedTask = new DestinationUpdater(timestamp, nsCoordinator, destination, "ID_NOT_SET");
            nsCoordinator.errors.remove(NSCoordinator.NSEnum.UPDATE);
            nsCoordinator.executor.execute(updatedTask);
        }
        // Runs after every path: the old alert id and its version are removed from the app
        // preferences when the id key exists.
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(
                    context.getPackageName(),
                    Context.MODE_PRIVATE);
            if (pref != null && pref.contains("KEY_ALERT_ID")) {
                Utils.logIfEnabled();
                // Delete the stored alert id and its version.
                final SharedPreferences.Editor editor = pref.edit();
                editor.remove("KEY_ALERT_VERSION");
                editor.remove("KEY_ALERT_ID");
                editor.apply();
            }
        }
    }

    /**
     * Clears the device push destination states.
     *
     * @return {@link Boolean}
     */
    public static boolean clearFcmState() {
        // Returns false only when no user is set. Afterwards getFcmDestId returns the marker and
        // isFcmDestIdUnset is false, because the key is gone.
        final PreferenceStore preferenceStore = getPreferences();
        if (preferenceStore != null) {
            preferenceStore.remove("KEY_FCM_UPDATED");
            preferenceStore.remove("KEY_FCM_DEST_ID");
            preferenceStore.remove("KEY_FCM_DESTINATION_NEW");
            Utils.logIfEnabled();
            return true;
        }
        return false;
    }

    /**
     * Save the push destination sync timestamp.
     *
     * @param context   {@link Context}
     * @param timestamp {@link Long}
     */
    public static void saveSyncTimestamp(final Context context, final long timestamp) {
        // A null context silently skips the save. apply writes in the background without reporting
        // failure.
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(
                    context.getPackageName(),
                    Context.MODE_PRIVATE);
            if (pref != null) {
                Utils.logIfEnabled();
                final SharedPreferences.Editor editor = pref.edit();
                editor.putLong("KEY_PN_SYNC_TIMESTAMP", timestamp);
                editor.apply();
            }
        }
    }

    /**
     * Save FCM Destination ID & push update timestamp in the user preferences.
     *
     * @param fcmDestId {@link String}
     * @param isNew     {@link Boolean}
     * @param timestamp {@link Long}
     * @return {@link Boolean}
     */
    public static boolean saveFcmDestination(final String fcmDestId,
                                             final boolean isNew,
                                             final long timestamp) {
        boolean success = false;
        // The marker value is refused, so it is never stored as a real destination id.
        if (Utils.isPushEnabled() && (!"ID_NOT_SET".equals(fcmDestId))) {
            boolean fcmUpdatedSave = false;
            final PreferenceStore preferenceStore = getPreferences();
            if (preferenceStore != null) {
                fcmUpdatedSave = true;
                Utils.logIfEnabled();
                final SharedPreferences.Editor editor = preferenceStore.prefs.edit();
                editor.putLong("KEY_FCM_UPDATED", timestamp);
                // commit writes the update time synchronously; the other two values go through
                // PreferenceStore's own put methods.
                editor.commit();
            }
            // Each write runs only if the previous store lookup succeeded. Success turns true once
            // the id is written, even if the third lookup returns null and the new flag is not
            // saved.
            if (fcmUpdatedSave) {
                boolean fcmDestinationSave = false;
                final PreferenceStore preferenceStore1 = getPreferences();
                if (preferenceStore1 != null) {
                    fcmDestinationSave = true;
                    preferenceStore1.putString("KEY_FCM_DEST_ID", fcmDestId);
                }
                if (fcmDestinationSave) {
                    final PreferenceStore preferenceStore2 = getPreferences();
                    if (preferenceStore2 != null) {
                        Utils.logIfEnabled();
                        preferenceStore2.putBoolean("KEY_FCM_DESTINATION_NEW", isNew);
                    }
                    success = true;
                }
            }
        }
        return success;
    }

}
