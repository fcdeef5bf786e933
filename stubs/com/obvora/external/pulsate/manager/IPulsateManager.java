// Stand-in for the marketing-messaging SDK (com.obvora, "Pulsate"), not available from a public
// repository. The manager interface with the members the app calls; the app's factory supplies
// the implementation.
package com.obvora.external.pulsate.manager;

import com.google.firebase.messaging.RemoteMessage;
import com.obvora.external.pulsate.listener.IPulsateRequestListener;
import com.obvora.external.pulsate.listener.IPulsateUnauthorizedListener;

public interface IPulsateManager {
    void startPulsateSessionForAlias(String alias, IPulsateRequestListener listener);

    void logoutCurrentAlias(IPulsateRequestListener listener);

    void setUserAuthorized(boolean authorized);

    void setUserUnauthorizedListener(IPulsateUnauthorizedListener listener);

    void showLastUnauthorizedMessage();

    void setPushNotificationEnabled(boolean enabled);

    void setLocationUpdatesEnabled(boolean enabled);

    void setInAppNotificationEnabled(boolean enabled);

    void showLastInAppNotification(boolean show);

    void setNewThreadButtonEnabled(boolean enabled);

    void showFeed();

    void updateFirstName(String firstName);

    void updateLastName(String lastName);

    void forceAttributeSync();

    /** True when the message was the SDK's own and has been handled. */
    boolean onMessageReceived(RemoteMessage message);

    void onNewToken(String token);
}
