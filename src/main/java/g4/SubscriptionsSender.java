/*
 * Carries a GET_SUBSCRIPTIONS request: a GET to the given URL with the given headers, whose
 * outcome goes to the listener. It adds no fields to MAISSender.
 */
package g4;

import app.subscription.ResponseListener;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.di.mobilesdk.network.HttpMethod;

import java.util.Map;

/**
 * MAIS GET_SUBSCRIPTIONS request (GET).
 */
public final class SubscriptionsSender extends MAISSender {

    /**
     * The caller supplies the complete URL; no query or body is built here.
     */
    public SubscriptionsSender(String url, Map<String, String> headers, ResponseListener listener) {
        super(MAISEventEnum.GET_SUBSCRIPTIONS, url, HttpMethod.GET, headers, listener);
    }
}
