package routing;

import android.os.Message;

/**
 * Receives the result of a start-up request (e.g. the unsecured configuration) that decides where
 * the app goes next.
 */
public interface RoutingListener {
    void onRoute(Message message);
}
