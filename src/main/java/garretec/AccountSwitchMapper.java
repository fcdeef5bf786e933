/*
 * Turns the selected session into a live deposit batch, and serves as the switchMap function in
 * DepositViewModel.getAccount. The session's member keys two DAO queries, one for the deposit and
 * one for the item history. A MediatorLiveData joins the two and publishes a DepositBatch only
 * when both sources hold values. Each new session builds a fresh pair of queries and a fresh join.
 */
package garretec;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositModel;

import app.deposit.DepositInfo;
import app.deposit.SessionInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class AccountSwitchMapper implements Function1 {
    public AccountSwitchMapper(DepositModel model) {
        this.model = model;
    }

    @Override
    public Object invoke(Object o) {
        SessionInfo depositAccount = (SessionInfo)o;

        if (model.loggingEnabled) {
            String.format("DepositViewModel: deposit switchMap apply depositAccount.member=%s", depositAccount == null ? "null" : depositAccount.member);
        }

        // A null session gives a null member, and that null member is passed to both queries.
        String depositAccountMember = depositAccount == null ? null : depositAccount.member;
        // The member's batch: its deposit (null while there is none) with the deposit's items.
        LiveData<DepositInfo> deposit = model.depositDao.findByMember(depositAccountMember);
        LiveData<List<DepositItem>> items = model.itemDao.loadHistory(depositAccountMember);
        MediatorLiveData<DepositBatch> batch = new MediatorLiveData<>();
        // Runs on every change of either source. When the deposit is null, a non-List or null
        // payload publishes a null batch, but an item list that arrives with no deposit changes
        // nothing.
        Observer<Object> join = changed -> {
            if (deposit.getValue() == null) {
                if (!(changed instanceof List)) batch.setValue(null);
                return;
            }
            // a batch comes with its items: none until they are loaded
            if (items.getValue() == null) return;
            // Reads both sources' current values rather than only the payload, so the batch
            // reflects whichever source fired last.
            DepositBatch value = new DepositBatch();
            value.deposit = deposit.getValue();
            // Copying into a new ArrayList gives the batch its own list, separate from the one the
            // DAO emitted.
            value.items = new ArrayList<>(items.getValue());
            batch.setValue(value);
        };
        // Both sources share the join, so they can arrive in either order.
        batch.addSource(deposit, join);
        batch.addSource(items, join);
        return batch;
    }

    public final DepositModel model;
}
