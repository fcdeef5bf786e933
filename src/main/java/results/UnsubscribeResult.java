/*
 * UNSUBSCRIBE outcome that keeps only the id of the subscription concerned. toString reports that
 * id.
 */
package results;


import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

/**
 * Result of a MAIS UNSUBSCRIBE request.
 */
public class UnsubscribeResult extends MAISResult {
    public final String subscriptionId;

    public UnsubscribeResult(String subscriptionId) {
        super(MAISEventEnum.UNSUBSCRIBE);
        this.subscriptionId = subscriptionId;
    }

    @Override
    public String toString() {
        return "UnsubscribeResult{subscriptionId=" + subscriptionId + '}';
    }
}
