/*
 * Empties both the deposit table and the queue table through their DAOs, with no member filter.
 */
package app.deposit;

import com.alvetec.rdcframework.model.DepositModel;

public final class ClearDepositTask implements Runnable
{
    public final DepositModel model;

    public ClearDepositTask(DepositModel model)
    {
        this.model = model;
    }

    @Override
    public final void run()
    {
        // The two deletes run one after the other, so a failure in the first leaves the queue
        // untouched.
        model.depositDao.deleteAll();
        model.queueDao.deleteAll();
    }
}
