/*
 * Runs the rear endorsement check on a captured bitmap and stores the result in the deposit model,
 * then queues a back-image-only update for the current item. Without a bitmap or a non-empty
 * session id, the result is set to passed and no check runs. An exception during the check sets
 * the result to not tested. The update is queued in every case.
 */
package deposit.ui;

import android.graphics.Bitmap;

import com.alvetec.rdcframework.activities.CameraActivity;
import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.network.DepositItemUpdateOperation;
import com.alvetec.rdcframework.network.NetworkQueue;
import com.alvetec.viplibrary.RearEndorsementTest;
import com.alvetec.viplibrary.VIPLibrary;

public final class RearEndorsementTask implements Runnable {
	public final CameraActivity activity;
	public final Bitmap bitmap;
	public RearEndorsementTask(CameraActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}
	@Override
	public void run() {
		Bitmap frontImageBitmap = bitmap;
		if (frontImageBitmap != null && activity.depositModel.sessionId != null && activity.depositModel.sessionId.length() > 0) {
			try {
				int libraryStatus = VIPLibrary.loadStatus;
				activity.depositModel.rearEndorsementResult = RearEndorsementTest.checkEndorsement(frontImageBitmap, activity.depositModel.pendingItemIds, activity.depositModel.itemCountLimit, activity.depositModel.sessionToken, activity.depositModel.sessionId);
				if (activity.depositModel.loggingEnabled) {
					String logString = String.format("CameraActivity: testRearEndorsement %s", activity.depositModel.rearEndorsementResult);
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.depositModel.rearEndorsementResult = RearEndorsementTest.IURearEndorsement.VIP_ENDORSEMENT_TEST_NOT_TESTED;
			}
		} else {
			activity.depositModel.rearEndorsementResult = RearEndorsementTest.IURearEndorsement.VIP_ENDORSEMENT_TEST_PASSED;
		}
		// Throws if the account value is not a DepositBatch.
		NetworkQueue.getInstance().sendDepositItemUpdate((DepositBatch) activity.viewModel.getAccount().getValue(), activity.depositItem, DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.BACKIMAGEONLY);
	}
}
