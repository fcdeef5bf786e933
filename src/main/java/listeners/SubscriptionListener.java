package listeners;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

/**
 * Listener of the alert condition editor: the edit was cancelled, or the alert was changed.
 */
public interface SubscriptionListener {
    void onEditingCancelled();

    void onSubscriptionChanged(SubscriptionLink link);
}
