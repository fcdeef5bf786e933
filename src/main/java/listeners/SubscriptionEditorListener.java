package listeners;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

/**
 * Alert condition editor: shows the given alert, and commits the condition being edited.
 */
public interface SubscriptionEditorListener {
    void bindSubscriptionLink(SubscriptionLink link);

    void onEditorCommit();
}
