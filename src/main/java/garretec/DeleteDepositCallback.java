/*
 * Network callback for deleting a deposit: on success it removes the current batch from local
 * storage through DepositModel.deleteDeposit. On failure it does nothing, so the local deposit
 * stays.
 */
package garretec;

import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.network.NetworkQueue;

public final class DeleteDepositCallback implements NetworkQueue.NetworkCallback
{
    public DeleteDepositCallback(DepositViewModel viewModel, DepositModel model) {
        this.viewModel = viewModel;
        this.model = model;
    }
    
    @Override
    public void onFailure(Exception e) {
        // if linked nw op fails, do nothing
    }

    @Override
    public void onSuccess() {
        if(model.loggingEnabled) {
            String.format("DepositViewModel: deleteDeposit success %d", viewModel.account.getValue().getDepositId());
        }
        
        // The batch is read when success arrives, not when the callback was built.
        DepositModel.deleteDeposit(viewModel.account.getValue());
    }

    public final DepositViewModel viewModel;
    public final DepositModel model;
}
