/*
 * Handles Firebase messages and token changes for the app. A message is first offered to the
 * marketing push handler when marketing notifications are on. Messages whose data names a
 * particular sender are passed to the injected navigator. Data messages with a payload post a
 * local notification titled with a running unread count, with at most one action button. Messages
 * carrying a notification block post one from its title and body, and may add a click-action
 * button. Both notification paths share a stored NEW_NOTIFICATION_COUNT and the static refresh
 * handler and running flag on IFSActivityController. A new token updates the stored push
 * destination only while a session is logged in.
 */
package com.banking.bankinglibrary.notifications;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;

import compat.NotificationHelper;

import app.navigation2.AppState;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.PushNotificationLandingActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;
import com.google.firebase.messaging.RemoteMessage;
import com.obvora.external.pulsate.factory.PulsateFactory;

import compat.PermissionCompat;

import notification.push.PushMessagingServiceBase;
import notification.push.PushTokenStore;
import javax.inject.Inject;

import app.banking.PrefsStore;

import app.session.SessionManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import navigation.ActivityNavigator;

/**
 * Concrete implementation of a Service for handling received Firebase messages and registration.
 */

public class PushNotificationMessagingService extends PushMessagingServiceBase {

    /**
     * Used only for sender-tagged messages, which never build a local notification here.
     */
    @Inject
    public ActivityNavigator notificationDisplayer;

    @Override
    public final void onDeletedMessages() {
        super.onDeletedMessages();
    }


    @Override
    public final void onMessageReceived(@NonNull RemoteMessage message) {

        message.getMessageId();
        message.getFrom();

        // The marketing handler is consulted only when marketing notifications are enabled. When
        // it returns true, the message is treated as handled and none of the branches below run.
        if (Utils.isMarketingNotificationsEnabled() && PulsateFactory.INSTANCE.getInstance().onMessageReceived(message)) {
            return;
        }

        Map<String, String> data = message.getData();
        // A missing sender key gives false. The sender value is compared against a fixed name,
        // ignoring case.
        boolean isFromIAM = !data.isEmpty() && data.containsKey("sender") && "Ondot".equalsIgnoreCase(data.get("sender"));

        if (isFromIAM) {
            Intent intent = new Intent(this, PushNotificationLandingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // notificationDisplayer is injected when the service is created (PushServiceInjector).
            notificationDisplayer.display(getApplicationContext(), intent, message);
            return;
        }

        message.getMessageId();
        message.getFrom();
        // High-priority messages map to high notification priority, and normal or any other
        // priority maps to default. Both branches below use this value.
        int priority = message.getPriority() == RemoteMessage.PRIORITY_HIGH
                ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT;

        Map<String, String> layoutData = message.getData();

        // Only data messages that contain a payload key take this branch. Otherwise a notification
        // block is required, and a message with neither posts nothing.
        if (layoutData.containsKey("payload")) {

            String messageString = layoutData.get("payload");
            String actionsString = layoutData.get("actions");

            // A null or empty payload is replaced by the generic message text, so the notification
            // body is never blank.
            if (TextUtils.isEmpty(messageString)) {
                messageString = Utils.getStringResource(R.string.notification_generic_message);
            }

            String actionName = null;
            String actionLabel = "";

            // Only the first comma-separated entry is used, trimmed: " approve , deny" gives
            // "approve". The label stays empty unless that name is a key in
            // AppState.transferActions with non-null info, and with an empty label no button is
            // added below.
            if (!TextUtils.isEmpty(actionsString)) {
                String[] actionsList = actionsString.split(",");
                Optional<String> firstElement = Stream.of(actionsList).findFirst();
                actionName = firstElement.orElse("").trim();


                if (AppState.transferActions.containsKey(actionName)) {
                    AppState.NotificationActionInfo actionInfo = AppState.transferActions.get(actionName);
                    if (actionInfo != null) {
                        actionLabel = Utils.getStringResource(actionInfo.labelResId);
                    }
                }

            }

            PushTokenStore.refreshDestination();
            boolean isActive = IFSActivityController.isRunning;
            // Read, increment and write back: a stored 2 becomes 3. The increment happens before
            // the permission check, so the count rises even if nothing is shown.
            int count = PrefsStore.getInt("NEW_NOTIFICATION_COUNT");
            PrefsStore.putInt(++count, "NEW_NOTIFICATION_COUNT");
            // The handler is static and may be null, for example when no screen has registered
            // one. When it is present, it is signalled with the default code so the visible screen
            // can refresh.
            final Handler handler = IFSActivityController.refreshHandler;
            if (handler != null) {
                handler.sendEmptyMessage(IFSActivityController.RefreshHandler.defaultCode);
            }

            int newMsgCount = PrefsStore.getInt("NEW_NOTIFICATION_COUNT");
            // Re-reading returns the value just written, so the plural title matches the new
            // total, for example 3 selects the plural form for three.
            String newMessagesCountString =
                    Utils.getQuantityString2(R.plurals.notifications_new_messages, newMsgCount,
                            newMsgCount);

            Intent intent = new Intent(this, PushNotificationLandingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT means every content intent from this service
            // shares one PendingIntent slot. FLAG_IMMUTABLE supplies the mutability flag that
            // newer Android versions require.
            PendingIntent contentIntent =
                    PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            String channelId = Utils.getStringResource(R.string.notification_channel_id);
            // A null channel id resource becomes an empty string so the builder always receives a
            // non-null id.
            if (channelId == null) {
                channelId = "";
            }
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
            notificationBuilder.setSmallIcon(R.drawable.fi_icon_notification);
            notificationBuilder.setContentTitle(newMessagesCountString);
            notificationBuilder.setContentText(messageString);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(alarmSound);
            notificationBuilder.setPriority(priority);
            notificationBuilder.setContentIntent(contentIntent);

            // The button needs both a name and a resolved label. An action name that is not in the
            // map is dropped here.
            if (!TextUtils.isEmpty(actionName) && !TextUtils.isEmpty(actionLabel)) {

                // The explicit component lets the custom action string reach the landing activity.
                // NEW_TASK with CLEAR_TASK starts it in a fresh task, and the extras pass on the
                // action name and the fixed id 9999.
                Intent replyIntent = new Intent("intent.pushnotification.action");
                Context application = getApplicationContext();
                String packageName = application.getPackageName();
                replyIntent.setComponent(new ComponentName(packageName, PushNotificationLandingActivity.class.getName()));
                replyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                replyIntent.putExtra("actions", actionName);
                replyIntent.putExtra("NOTIFICATION_ID_KEY", 9999);
                // The request code is the low 28 bits of the current time, which keeps it
                // non-negative and usually distinct from the content intent's 0. This stops
                // FLAG_UPDATE_CURRENT from overwriting the extras of earlier buttons. Two messages
                // in the same millisecond share a code.
                PendingIntent replyPendingIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 0xfffffff), replyIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                Bundle extras = new Bundle();
                CharSequence label = actionLabel;
                ArrayList<RemoteInput> dataOnlyInputs = new ArrayList<>();
                ArrayList<RemoteInput> textInputs = new ArrayList<>();
                // Empty input lists are passed on as null arrays
                RemoteInput[] dataOnlyInputArray = dataOnlyInputs.isEmpty() ? null : dataOnlyInputs.toArray(new RemoteInput[dataOnlyInputs.size()]);
                RemoteInput[] textInputArray = textInputs.isEmpty() ? null : textInputs.toArray(new RemoteInput[textInputs.size()]);
                NotificationCompat.Action.Builder actionBuilder = new NotificationCompat.Action.Builder((IconCompat) null, label, replyPendingIntent)
                        .addExtras(extras).setAllowGeneratedReplies(true).setSemanticAction(0).setShowsUserInterface(true);
                // Text inputs are added before data-only inputs, and a null array is skipped.
                for (RemoteInput[] inputs : new RemoteInput[][]{textInputArray, dataOnlyInputArray}) {
                    if (inputs != null) {
                        for (RemoteInput input : inputs) {
                            actionBuilder.addRemoteInput(input);
                        }
                    }
                }
                NotificationCompat.Action action = actionBuilder.build();
                notificationBuilder.addAction(action);
                notificationBuilder.setAutoCancel(true);
            }

            NotificationHelper notificationHelper = new NotificationHelper(this);
            // The notification is posted only when POST_NOTIFICATIONS is granted. Otherwise it is
            // dropped without any error.
            if (PermissionCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                notificationHelper.show(notificationBuilder.build());
            }
        } else if (message.getNotification() != null) {
            RemoteMessage.Notification nt = message.getNotification();
            nt.toString();
            Intent intent = new Intent(this, PushNotificationLandingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent =
                    PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            String channelId = Utils.getStringResource(R.string.notification_channel_id);
            if (channelId == null) {
                channelId = "";
            }
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
            notificationBuilder.setSmallIcon(R.drawable.fi_icon_notification);
            notificationBuilder.setContentTitle(nt.getTitle());
            notificationBuilder.setContentText(nt.getBody());
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(alarmSound);
            notificationBuilder.setPriority(priority);
            notificationBuilder.setContentIntent(contentIntent);



            String action = nt.getClickAction();
            String label;
            // A button is added only when the click action is a key in AppState.transferActions
            // with non-null info. Unlike the data branch, this intent targets the activity class
            // with CLEAR_TOP and uses a drawable icon.
            if (AppState.transferActions.containsKey(action)) {
                AppState.NotificationActionInfo actionInfo = AppState.transferActions.get(action);
                if (actionInfo != null) {
                    label = Utils.getStringResource(actionInfo.labelResId);
                    Intent replyIntent = new Intent(this, PushNotificationLandingActivity.class);
                    replyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    replyIntent.putExtra("actions", action);
                    replyIntent.putExtra("NOTIFICATION_ID_KEY", 9999);
                    PendingIntent replyPendingIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 0xfffffff), replyIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    notificationBuilder.addAction(R.drawable.messages, label, replyPendingIntent);
                }
            }

            NotificationHelper notificationHelper = new NotificationHelper(this);
            // This uses the same permission gate as the data branch, so nothing is shown without
            // the notification permission.
            if (PermissionCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                notificationHelper.show(notificationBuilder.build());
            }
        }
    }

    /**
     * These overrides only delegate to the base class and are final so subclasses cannot change
     * them.
     */
    @Override
    public final void onMessageSent(@NonNull String s) {
        super.onMessageSent(s);
    }

    @Override
    public final void onNewToken(@NonNull String token) {
        // One timestamp is taken before branching, so both the destination update and the sync
        // record use the same time.
        long time = System.currentTimeMillis();
        final SessionManager instance = SessionManager.getInstance();
        // When logged in, the new token is sent on with the timestamp. When not logged in, only
        // the sync time is saved and the token itself is not stored here. The base class and the
        // marketing handler, if enabled, are notified afterwards in both cases.
        if (instance.loggedIn) {
            PushTokenStore.updateDestination(time, getApplicationContext(), token);
        } else {
            PushTokenStore.saveSyncTimestamp(getApplicationContext(), time);
            Utils.logIfEnabled();
        }
        super.onNewToken(token);
        if (Utils.isMarketingNotificationsEnabled()) {
            PulsateFactory.INSTANCE.getInstance().onNewToken(token);
        }
    }

    @Override
    public final void onSendError(@NonNull final String s, @NonNull final Exception e) {
        super.onSendError(s, e);
    }
}
