// Stand-in for the marketing-messaging SDK (com.obvora, "Pulsate") manager, not available from a
// public repository. Plain stand-in that lets the app's code run: it keeps the session alias,
// the user's names and the switches the app sets. Session calls succeed at once. The push
// messages of the marketing service (data "sender" = "Pulsate", as the app tells Ondot's
// messages by "sender" = "Ondot") belong to it and make its feed, which showFeed
// shows as a plain list over the screen in the foreground (the one the app's
// NotificationActivityCallbacks follows for the SDK's in-app messages).
package com.obvora.external.pulsate.manager;

import android.app.Activity;
import android.app.AlertDialog;
import com.google.firebase.messaging.RemoteMessage;
import com.obvora.external.pulsate.listener.IPulsateRequestListener;
import com.obvora.external.pulsate.listener.IPulsateUnauthorizedListener;

public class PulsateManagerStandIn implements IPulsateManager {

    private String alias;
    private boolean userAuthorized;
    private IPulsateUnauthorizedListener unauthorizedListener;
    private boolean pushEnabled;
    private boolean locationUpdatesEnabled;
    private boolean inAppEnabled;
    private boolean newThreadButtonEnabled;
    private String firstName;
    private String lastName;
    private String pushToken;
    /** The feed: the marketing messages received so far (title and text), newest first. */
    private final java.util.List<String> feed = new java.util.ArrayList<>();

    public PulsateManagerStandIn() {
    }

    @Override
    public synchronized void startPulsateSessionForAlias(String alias, IPulsateRequestListener listener) {
        if (alias == null || alias.isEmpty()) {
            listener.onError(new IllegalArgumentException("alias is empty"));
            return;
        }
        this.alias = alias;
        listener.onSuccess();
    }

    @Override
    public synchronized void logoutCurrentAlias(IPulsateRequestListener listener) {
        alias = null;
        userAuthorized = false;
        listener.onSuccess();
    }

    @Override
    public synchronized void setUserAuthorized(boolean authorized) {
        userAuthorized = authorized;
    }

    @Override
    public synchronized void setUserUnauthorizedListener(IPulsateUnauthorizedListener listener) {
        unauthorizedListener = listener;
    }

    /** With no SDK there is no pending message that needs a signed-in user. */
    @Override
    public void showLastUnauthorizedMessage() {
    }

    @Override
    public synchronized void setPushNotificationEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    @Override
    public synchronized void setLocationUpdatesEnabled(boolean enabled) {
        locationUpdatesEnabled = enabled;
    }

    @Override
    public synchronized void setInAppNotificationEnabled(boolean enabled) {
        inAppEnabled = enabled;
    }

    @Override
    public void showLastInAppNotification(boolean show) {
    }

    @Override
    public synchronized void setNewThreadButtonEnabled(boolean enabled) {
        newThreadButtonEnabled = enabled;
    }

    @Override
    public void showFeed() {
        Activity activity = notifications.NotificationActivityCallbacks.getResumedActivity();
        if (activity == null) {
            return;
        }
        String[] items;
        synchronized (this) {
            items = feed.toArray(new String[0]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Feed")
                .setPositiveButton(android.R.string.ok, null);
        if (items.length == 0) {
            builder.setMessage("No messages yet.");
        } else {
            builder.setItems(items, null);
        }
        builder.show();
    }

    @Override
    public synchronized void updateFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public synchronized void updateLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void forceAttributeSync() {
    }

    @Override
    public boolean onMessageReceived(RemoteMessage message) {
        java.util.Map<String, String> data = message.getData();
        if (!"Pulsate".equalsIgnoreCase(data.get("sender"))) {
            return false;
        }
        String title = data.get("title");
        String body = data.get("body");
        if (message.getNotification() != null) {
            if (title == null) title = message.getNotification().getTitle();
            if (body == null) body = message.getNotification().getBody();
        }
        String item = title == null ? String.valueOf(body) : body == null ? title : title + "\n" + body;
        synchronized (this) {
            feed.add(0, item);
        }
        return true;
    }

    @Override
    public synchronized void onNewToken(String token) {
        pushToken = token;
    }
}
