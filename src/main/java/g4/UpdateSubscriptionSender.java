/*
 * Carries an UPDATE_SUBSCRIPTION request: the MAISSender fields, set for a PUT to the given URL,
 * plus the subscription holding the new values.
 */
package g4;

import app.subscription.ResponseListener;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.di.mobilesdk.network.HttpMethod;

import java.util.Map;

/**
 * MAIS UPDATE_SUBSCRIPTION request (PUT).
 */
public final class UpdateSubscriptionSender extends MAISSender {
    /**
     * Stored as passed, with no null check, and fixed for the life of the sender.
     */
    public final Subscription subscription;

    /**
     * Only the operation and the PUT method differ from CreateSubscriptionSender; both take the
     * same arguments.
     */
    public UpdateSubscriptionSender(String url, Map<String, String> headers, ResponseListener listener, Subscription subscription) {
        super(MAISEventEnum.UPDATE_SUBSCRIPTION, url, HttpMethod.PUT, headers, listener);
        this.subscription = subscription;
    }
}
