/*
 * Carries an UNSUBSCRIBE request as a DELETE to the given URL. It adds two things to the fields
 * MAISSender keeps: the id of the subscription to remove and its event type.
 */
package g4;

import app.subscription.ResponseListener;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.di.mobilesdk.network.HttpMethod;

import java.util.Map;

/**
 * MAIS UNSUBSCRIBE request (DELETE).
 */
public final class DeleteSubscriptionSender extends MAISSender {
    /**
     * Stored as passed; nothing here checks it for null or against the URL.
     */
    public final String subscriptionId;
    public final EventTypeEnum eventType;

    public DeleteSubscriptionSender(String url, Map<String, String> headers, ResponseListener listener, String subscriptionId,
            EventTypeEnum eventType) {
        // The operation and HTTP method are fixed here, so callers choose only the URL, headers,
        // listener and the target subscription.
        super(MAISEventEnum.UNSUBSCRIBE, url, HttpMethod.DELETE, headers, listener);
        this.subscriptionId = subscriptionId;
        this.eventType = eventType;
    }
}
