/*
 * Hilt base for the push messaging service. onCreate injects dependencies once through the
 * PushServiceInjector entry point before calling super.onCreate. generatedComponent lazily builds
 * one ServiceComponentManager per instance, using double-checked locking on componentLock. The
 * injection cast expects the running object to be a PushNotificationMessagingService.
 */
package notification.push;

import com.banking.bankinglibrary.notifications.PushNotificationMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class PushMessagingServiceBase extends FirebaseMessagingService implements GeneratedComponentManager<Object>
{

    // Generated component for Hilt implementation.
    public volatile ServiceComponentManager componentManager;
    /**
     * Lock object used only when the component manager is first created.
     */
    public final Object componentLock = new Object();

    /**
     * Set before injecting, so a repeated onCreate on the same instance does not inject twice.
     */
    public boolean injected = false;

    @Override
    public final void onCreate() {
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
        // The field is volatile and is checked again inside the lock, so concurrent first calls
        // still create a single manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

}
