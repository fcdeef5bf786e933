package listeners;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

/**
 * Host of the alert settings list: opens the condition editor for an alert, or closes it.
 */
public interface SettingsListener {
    void openConditionEditor(SubscriptionLink link);

    void closeConditionEditor();
}
