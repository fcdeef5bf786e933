/*
 * Handles a tap on a deposit item's delete button by recording a user event and then deleting
 * either the whole deposit or only the current item. When the deposit has exactly one item left,
 * the deposit itself is deleted: through the network queue when the session is valid and the
 * deposit has a positive id, otherwise locally through DepositModel. With more items, only the
 * current item is deleted, on the disk executor when the credentials are not valid or on the
 * network executor when they are.
 */
package com.alvetec.rdcframework.views;

import android.view.View;

import app.deposit.SessionInfo;
import com.alvetec.rdcframework.model.DeleteDepositItemTask;
import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.network.DepositDeleteTask;
import com.alvetec.rdcframework.network.DepositItemDeleteOperation;
import com.alvetec.rdcframework.network.NetworkQueue;
import com.alvetec.rdcframework.network.ScheduledDepositOperation;
import com.alvetec.rdcframework.network.WaitForIdleTask;
import com.alvetec.rdcframework.utility.EventManager;

import executors.AppExecutors;
import garretec.DeleteDepositCallback;
import garretec.DeleteItemCallback;
import garretec.DeleteItemRequestCallback;
import garretec.DepositViewModel;

public final class DeleteItemClickListener implements View.OnClickListener
{
	public final DepositViewModel viewModel;

	public DeleteItemClickListener(DepositViewModel viewModel)
	{
		this.viewModel = viewModel;
	}

	@Override
	public void onClick(View view)
	{
		//delete deposit item
		EventManager.sendEvent(EventManager.RDCUserEvents.deleteItem);

		DepositItem item = viewModel.getCurrentItem();
		DepositModel model = DepositModel.getInstance();
		SessionInfo credentials = model.selectedAccount.getValue();

		// The click does nothing beyond sending the event unless both the view model's account and
		// the selected session are non-null.
		if ((viewModel.account.getValue() != null) && (credentials != null))
		{
			if(model.loggingEnabled)
				String.format("DepositViewModel: deleteDepositItem %d", item.itemId);

			// Removing the only remaining item deletes the deposit instead of the item, so the
			// single-item branch below is skipped in that case.
			if (viewModel.account.getValue().items.size() == 1)
			{
				if(viewModel.account.getValue() != null)
				{
					DepositModel depositModel = DepositModel.getInstance();
					SessionInfo sessionInfo = depositModel.selectedAccount.getValue();

					if(depositModel.loggingEnabled)
						String.format("DepositViewModel: deleteDeposit %d", viewModel.account.getValue().getDepositId());

					// A depositId of zero or less, or an invalid session, sends the deletion to
					// the local DepositModel.deleteDeposit path instead of the network.
					if ((sessionInfo != null) && sessionInfo.isValid() && (viewModel.account.getValue().getDepositId() > 0))
					{
						NetworkQueue networkQueue = NetworkQueue.getInstance();
						DepositBatch deposit = viewModel.account.getValue();
						DeleteDepositCallback callback = new DeleteDepositCallback(viewModel, depositModel);

						boolean loggingEnabled = networkQueue.model.loggingEnabled;

						// Queued DepositDeleteTask work is cancelled before this deletion is
						// scheduled.
						networkQueue.cancelQueued(DepositDeleteTask.class);

						NetworkQueue queue = NetworkQueue.getInstance();
						ScheduledDepositOperation operation = new ScheduledDepositOperation(networkQueue, deposit, callback);

						// The operation runs on the network executor, wrapped in a WaitForIdleTask
						// together with the queue.
						AppExecutors.getInstance().networkIO.execute(new WaitForIdleTask(queue, operation));
					}
					else
					{
						DepositModel.deleteDeposit(viewModel.account.getValue());
					}
				}
			}
			else
			{
				// The index is read at click time and handed to the callback; the value must hold
				// an Integer, because unboxing a null throws.
				int selectedItemIndex = (Integer) viewModel.getCurrentIndex().getValue();
				DeleteItemCallback callback = new DeleteItemCallback(viewModel, model, item, selectedItemIndex);

				// The same DeleteItemCallback serves both paths, called directly by the local task
				// or wrapped in DeleteItemRequestCallback for the network request.
				if (!credentials.isValid())
				{
					DepositBatch deposit = (DepositBatch) viewModel.getAccount().getValue();
					DeleteDepositItemTask deleteTask = new DeleteDepositItemTask(model, deposit, item, callback);

					AppExecutors.getInstance().diskIO.execute(deleteTask);
				}
				else
				{
					if (model.loggingEnabled)
						String.format("DepositViewModel: NetworkQueue sendDepositItemDelete %d", item.itemId);

					NetworkQueue networkQueue = NetworkQueue.getInstance();
					DepositBatch deposit = viewModel.account.getValue();
					DeleteItemRequestCallback deleteCallback = new DeleteItemRequestCallback(viewModel, model, item, callback);

					boolean loggingEnabled = networkQueue.model.loggingEnabled;

					networkQueue.executor.networkIO.execute(new DepositItemDeleteOperation(deposit, item, deleteCallback));
				}
			}
		}
	}
}
