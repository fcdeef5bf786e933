package routing;

import android.os.Message;

import listeners.ConfigResultListener;

/**
 * Receives the result of a start-up request (e.g. the unsecured configuration) that decides where
 * the app goes next. UnSecuredConfigService relays that result as a ConfigResultListener.
 */
public interface RoutingListener extends ConfigResultListener {
    void onRoute(Message message);

    @Override
    default void onConfigMessage(Message message) {
        onRoute(message);
    }
}
