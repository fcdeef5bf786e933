package ui;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

/**
 * The push notification settings screen as seen by the subscription task: told which stage the
 * task is in and of each subscription the server added, removed, changed or refused.
 */
public interface DaysInputFilter {

    /** The notification service state changed: redraw from the current data. */
    void refresh();

    /** The task failed: show the error state. */
    void showError();

    /** The alert subscriptions are being registered with the server. */
    void showMaisInProgress();

    /** The alert subscriptions are being loaded. */
    void showAlertsLoading();

    /** The alert subscriptions are loaded and can be shown. */
    void showAlerts();

    /** Every step is done: the settings can be edited. */
    void showReady();

    /** The server added a subscription; {@code link} describes it. */
    void onSubscribed(SubscriptionLink link);

    /** The server removed the subscription with this id. */
    void onUnsubscribed(String subscriptionId);

    /** The server changed a subscription; {@code link} describes it now. */
    void onUpdated(SubscriptionLink link);

    /** Subscribing the account to the event type failed. */
    void onSubscribeError(String accountId, EventTypeEnum eventType);

    /** Updating a subscription failed; {@code link} is the subscription as the server keeps it. */
    void showUpdateError(SubscriptionLink link);
}
