package e4;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;

/**
 * Identifies the subscription a MAIS error is about: its id (null before creation), event type
 * and account.
 */
public final class SubscriptionDetail {
    public final String subscriptionId;
    public final EventTypeEnum eventType;
    public final String accountId;

    public SubscriptionDetail(String subscriptionId, EventTypeEnum eventType, String account) {
        this.subscriptionId = subscriptionId;
        this.eventType = eventType;
        this.accountId = account;
    }

    @Override
    public String toString() {
        return "SubscriptionDetail{subscriptionId='" + subscriptionId + "', eventType=" + eventType
                + ", accountId='" + accountId + "'}";
    }
}
