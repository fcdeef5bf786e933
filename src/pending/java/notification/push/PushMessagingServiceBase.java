package notification.push;

import com.banking.bankinglibrary.notifications.PushNotificationMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;

import components.GeneratedComponent;

import dagger.hilt.android.internal.managers.g_2;

/**
 * Base service that injects itself through Hilt once, before the Firebase service starts.
 */
public abstract class PushMessagingServiceBase extends FirebaseMessagingService implements GeneratedComponent
{

    // Generated component for Hilt implementation.
    public volatile g_2 componentManager;
    public final Object componentLock = new Object();

    public boolean injected = false;

    @Override
    public final void onCreate() {
        // The guard keeps injection to a single run even if onCreate is called again.
        if (!injected) {
            injected = true;
            // Generated component for Hilt implementation.
            ((PushServiceInjector) generatedComponent()).injectService((PushNotificationMessagingService) this);
        }
        super.onCreate();
    }

    /** Generated component for Hilt implementation. */
    @Override
    public final Object generatedComponent() {
        // Double-checked locking; the volatile field makes sure other threads see a fully built
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new g_2(this);
                }
            }
        }
        return componentManager.p();
    }

}
