/*
 * Appends one new item to a deposit batch. It reads the batch's item list, takes the id after the
 * last item's id, and has the item DAO add an item with that id for the session's member.
 */
package app.deposit;

import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositModel;

import java.util.List;

public final class AddNextItemTask implements Runnable
{
    public final DepositModel model;
    public final DepositBatch deposit;
    public final SessionInfo itemRef;

    public AddNextItemTask(DepositModel model, DepositBatch deposit, SessionInfo itemRef)
    {
        this.model = model;
        this.deposit = deposit;
        this.itemRef = itemRef;
    }

    @Override
    public final void run()
    {
        List<DepositItem> items = deposit.items;
        // Uses the last list element rather than the largest id, so items with ids 3, 4, 5 give 6.
        // An empty list makes get(-1) throw.
        long lastCorrId = items.get(items.size() - 1).itemId;
        long nextCorrId = lastCorrId + 1;

        model.itemDao.addItem(nextCorrId, itemRef.member);
    }
}
