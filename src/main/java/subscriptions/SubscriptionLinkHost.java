package subscriptions;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

/**
 * The screen that holds the alert subscription rows: a row hands it a changed link (to be sent to the alert
 * service) or the link whose condition the user wants to edit.
 */
public interface SubscriptionLinkHost {
    void queueLinkUpdate(SubscriptionLink link);

    void onLinkSelected(SubscriptionLink link);
}
