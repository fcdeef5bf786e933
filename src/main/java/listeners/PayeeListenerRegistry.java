package listeners;

import com.banking.bankinglibrary.activities.BillPayActivity;

/**
 * An activity that tells registered payee lists to refresh when its payees change.
 */
public interface PayeeListenerRegistry {

    void addListener(BillPayActivity.PayeeListRefreshListener listener);

    void removeListener(BillPayActivity.PayeeListRefreshListener listener);
}
