/*
 * UPDATE_SUBSCRIPTION outcome wrapping the resulting Subscription. The constructor fixes the type,
 * and toString prints only the subscription, leaving the type implied.
 */
package results;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

/**
 * Result of a MAIS UPDATE_SUBSCRIPTION request.
 */
public class UpdateSubscriptionResult extends MAISResult {
    public final Subscription subscription;

    public UpdateSubscriptionResult(Subscription subscription) {
        super(MAISEventEnum.UPDATE_SUBSCRIPTION);
        this.subscription = subscription;
    }

    @Override
    public String toString() {
        return "UpdateSubscriptionResult{subscription=" + subscription + '}';
    }
}
