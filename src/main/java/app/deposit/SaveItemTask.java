/*
 * Runs on a worker and removes a deposit from the queue DAO, using this task's id with the
 * session's member.
 */
package app.deposit;

import com.alvetec.rdcframework.model.DepositModel;

public final class SaveItemTask implements Runnable
{
    public final DepositModel model;
    public final SessionInfo item;
    public final long itemId;

    public SaveItemTask(DepositModel model, SessionInfo item, long itemId)
    {
        this.model = model;
        this.item = item;
        this.itemId = itemId;
    }

    @Override
    public final void run()
    {
        DepositHistoryDao queue = model.queueDao;

        // itemId is passed as the first argument of deleteDeposit, and the member comes from the
        // session info.
        queue.deleteDeposit(itemId, item.member);
    }
}
