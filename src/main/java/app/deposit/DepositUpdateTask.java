/*
 * Runs on a worker and writes a deposit batch's entity back through the shared model's deposit
 * DAO.
 */
package app.deposit;

import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositModel;

public final class DepositUpdateTask implements Runnable
{
    public final DepositBatch deposit;

    public DepositUpdateTask(DepositBatch deposit)
    {
        this.deposit = deposit;

    }

    @Override
    public final void run()
    {
        DepositModel model = DepositModel.getInstance();

        // A null batch is ignored, so no update is attempted.
        if (deposit == null)
        {
            return;
        }

        if (model.loggingEnabled)
        {
            String.format("DepositModel: updateDeposit %d", deposit.getDepositId());
        }

        // Only the wrapped deposit entity is written; the batch's item list is not written here.
        model.depositDao.update(deposit.deposit);
    }
}
