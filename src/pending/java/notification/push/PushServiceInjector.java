package notification.push;

import com.banking.bankinglibrary.notifications.PushNotificationMessagingService;

/**
 * Hilt entry point that injects the push messaging service's fields.
 */
public interface PushServiceInjector {

    void injectService(PushNotificationMessagingService pushNotificationMessagingService);
}
