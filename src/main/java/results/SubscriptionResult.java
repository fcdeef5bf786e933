/*
 * GET_SUBSCRIPTION outcome holding a single parsed Subscription. The type is set by the
 * constructor, and toString prints the subscription alone.
 */
package results;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

/**
 * Result of a MAIS GET_SUBSCRIPTION request.
 */
public class SubscriptionResult extends MAISResult {
    public final Subscription subscription;

    public SubscriptionResult(Subscription subscription) {
        super(MAISEventEnum.GET_SUBSCRIPTION);
        this.subscription = subscription;
    }

    @Override
    public String toString() {
        return "SubscriptionResult{subscription=" + subscription + '}';
    }
}
