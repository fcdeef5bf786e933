/*
 * Network callback for deleting an item. After the server request succeeds, it queues a
 * DeleteDepositItemTask on the disk I/O executor, carrying the current batch, the item and the
 * completion callback. The local delete therefore runs off the main thread and then triggers the
 * index adjustment. On failure, local data is left as it is.
 */
package garretec;

import com.alvetec.rdcframework.model.DeleteDepositItemTask;
import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.network.NetworkQueue;

import executors.AppExecutors;

public final class DeleteItemRequestCallback implements NetworkQueue.NetworkCallback
{
    public DeleteItemRequestCallback(DepositViewModel viewModel, DepositModel model, DepositItem item, DeleteItemCallback callback) {
        this.viewModel = viewModel;
        this.model = model;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        // if linked nw op fails, do nothing
    }

    @Override
    public void onSuccess() {
        if(model.loggingEnabled) {
            String.format("DepositViewModel: deleteDepositItem calling DepositModel.deleteDepositItem %d", item.itemId);
        }
        
        // getAccount is read at success time, so the task gets whichever batch is current then.
        AppExecutors.getInstance().diskIO.execute(new DeleteDepositItemTask(model, viewModel.getAccount().getValue(), item, callback));
    }

    public final DepositViewModel viewModel;
    public final DepositModel model;
    public final DepositItem item;
    public final DepositModel.DepositCallback callback;
}
