/*
 * SUBSCRIBE outcome carrying a parsed Subscription. MAISEmptyResult shares the same type, so a
 * receiver must check the class, not only the type, before reading the payload.
 */
package results;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

/**
 * Result of a MAIS SUBSCRIBE request.
 */
public class SubscribeResult extends MAISResult {
    public final Subscription subscription;

    public SubscribeResult(Subscription subscription) {
        super(MAISEventEnum.SUBSCRIBE);
        this.subscription = subscription;
    }

    @Override
    public String toString() {
        return "SubscribeResult{subscription=" + subscription + '}';
    }
}
