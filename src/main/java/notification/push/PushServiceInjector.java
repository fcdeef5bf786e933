/*
 * Hilt entry point in the service component through which the push service base class gets member
 * injection for a PushNotificationMessagingService.
 */
package notification.push;

import com.banking.bankinglibrary.notifications.PushNotificationMessagingService;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;

@EntryPoint
@InstallIn(ServiceComponent.class)
public interface PushServiceInjector {

    void injectService(PushNotificationMessagingService pushNotificationMessagingService);
}
