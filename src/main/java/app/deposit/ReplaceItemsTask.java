/*
 * Replaces the queued items of the currently selected account with a given list.
 */
package app.deposit;

import com.alvetec.rdcframework.model.DepositModel;

import java.util.ArrayList;
import java.util.List;

public final class ReplaceItemsTask implements Runnable
{
    public final DepositModel model;
    public final List list;

    public ReplaceItemsTask(DepositModel model, ArrayList list)
    {
        this.model = model;
        this.list = list;
    }

    @Override
    public final void run()
    {
        // Deleting before inserting makes the list a replacement rather than an addition. A null
        // selected account makes getValue().member throw before anything is deleted.
        model.queueDao.deleteByMember(model.selectedAccount.getValue().member);
        model.queueDao.insertAll(list);
    }
}
