// Stand-in for the marketing-messaging SDK (com.obvora, "Pulsate") manager, not available from a
// public repository. Plain stand-in that lets the app's code run: it keeps the session alias,
// the user's names and the switches the app sets, and shows nothing. Session calls succeed at
// once; no push message belongs to it.
package com.obvora.external.pulsate.manager;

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
        return false;
    }

    @Override
    public synchronized void onNewToken(String token) {
        pushToken = token;
    }
}
