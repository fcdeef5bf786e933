/*
 * Carries a SUBSCRIBE request: the MAISSender fields, set for a POST to the given URL, plus the
 * subscription that the request creates.
 */
package g4;

import app.subscription.ResponseListener;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.di.mobilesdk.network.HttpMethod;

import java.util.Map;

/**
 * MAIS SUBSCRIBE request (POST).
 */
public final class CreateSubscriptionSender extends MAISSender {
    /**
     * Stored as passed, with no null check, and fixed for the life of the sender.
     */
    public final Subscription subscription;

    public CreateSubscriptionSender(String url, Map<String, String> headers, ResponseListener listener, Subscription subscription) {
        super(MAISEventEnum.SUBSCRIBE, url, HttpMethod.POST, headers, listener);
        this.subscription = subscription;
    }
}
