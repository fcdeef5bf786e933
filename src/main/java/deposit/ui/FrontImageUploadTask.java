/*
 * Runnable that queues a front-image-only deposit item update for the activity's current item on
 * the shared network queue.
 */
package deposit.ui;

import com.alvetec.rdcframework.activities.CameraActivity;
import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.network.DepositItemUpdateOperation;
import com.alvetec.rdcframework.network.NetworkQueue;

public final class FrontImageUploadTask implements Runnable {
	public final CameraActivity activity;
	public FrontImageUploadTask(CameraActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// Throws if the account value is not a DepositBatch.
		NetworkQueue.getInstance().sendDepositItemUpdate((DepositBatch) activity.viewModel.getAccount().getValue(), activity.depositItem, DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.FRONTIMAGEONLY);
	}
}
