/*
 * Base type for the notification-service requests. Subclasses pass their event type, headers and
 * listener to this constructor. Those that make an HTTP call assign apiCall afterwards, so it is
 * null for event-only subclasses.
 */
package app.notifications.sender;

import app.network2.HttpRequest;
import app.notifications.listener.SenderListener;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Common data of a notification service request: its event type, listener, API call and headers.
 */
public class Sender {

    public final NSEventEnum type;
    public final SenderListener listener;
    public final Map<String, String> headers;
    /**
     * Not final because subclass constructors assign it after super() returns.
     */
    public HttpRequest apiCall;

    public Sender(NSEventEnum type, HashMap<String, String> headers, SenderListener listener) {
        this.type = type;
        // Stored as passed, and null for the subclasses that send no headers.
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public String toString() {
        return "NSSender{" +
                "mType=" + type +
                ", mListener=" + listener +
                ", mApiCall=" + apiCall +
                ", mHeaders=" + headers +
                '}';
    }
}
