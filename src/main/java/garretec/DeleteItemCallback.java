/*
 * Completion step after an item is deleted locally. When the deleted index was at or past the last
 * position, it moves the current index back by one so the index stays inside the list.
 */
package garretec;

import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositModel;

public final class DeleteItemCallback implements DepositModel.DepositCallback
{
    public DeleteItemCallback(DepositViewModel viewModel, DepositModel model, DepositItem item, int index) {
        this.viewModel = viewModel;
        this.model = model;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onComplete() {
        if(model.loggingEnabled) {
            String.format("DepositViewModel: deleteDepositItem completion handler %d deletedIndex=%d #items=%d", item.itemId, index, viewModel.account.getValue().items.size());
        }

        // Example: index 3 with 4 items gives 3 >= 3, so index 2 is posted. Index 0 never moves.
        if (index > 0 && index >= viewModel.account.getValue().items.size() - 1) {
            if (index - 1 != viewModel.getCurrentIndex().getValue()) {
                // postValue is used because LiveData allows it from any thread, not only the main
                // one.
                viewModel.getCurrentIndex().postValue(index - 1);
            }
        }
    }

    public final DepositViewModel viewModel;
    public final DepositModel model;
    public final DepositItem item;
    public final int index;
}
