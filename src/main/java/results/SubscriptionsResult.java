/*
 * GET_SUBSCRIPTIONS outcome holding the parsed Subscriptions collection. The type is fixed at
 * construction, and toString prints only that collection, not the type.
 */
package results;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

/**
 * Result of a MAIS GET_SUBSCRIPTIONS request.
 */
public class SubscriptionsResult extends MAISResult {
    public final Subscriptions subscriptions;

    public SubscriptionsResult(Subscriptions subscriptions) {
        super(MAISEventEnum.GET_SUBSCRIPTIONS);
        this.subscriptions = subscriptions;
    }

    @Override
    public String toString() {
        return "SubscriptionsResult{subscriptions=" + subscriptions + '}';
    }
}
