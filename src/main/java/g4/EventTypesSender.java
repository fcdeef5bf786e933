/*
 * Carries a GET_EVENT_TYPES request: a GET to the given URL with the given headers, whose outcome
 * goes to the listener. It adds no fields to MAISSender.
 */
package g4;

import app.subscription.ResponseListener;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.di.mobilesdk.network.HttpMethod;

import java.util.Map;

/**
 * MAIS GET_EVENT_TYPES request (GET).
 */
public final class EventTypesSender extends MAISSender {

    /**
     * The caller supplies the complete URL; no query or body is built here.
     */
    public EventTypesSender(String url, Map<String, String> headers, ResponseListener listener) {
        super(MAISEventEnum.GET_EVENT_TYPES, url, HttpMethod.GET, headers, listener);
    }
}
