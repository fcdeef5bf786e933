/*
 * Runnable that removes one item from a deposit batch, then reports completion through the
 * callback. When the batch has more than one item, the item's row is deleted. When it is the last
 * one, the row is reset instead, so the batch never becomes empty.
 */
package com.alvetec.rdcframework.model;

public final class DeleteDepositItemTask implements Runnable {
    public DeleteDepositItemTask(
            DepositModel model,
            DepositBatch b,
            DepositItem i,
            DepositModel.DepositCallback c)
    {
        this.model = model;
        this.batch = b;
        this.item = i;
        this.callback = c;
    }

    @Override
    final public void run() {
        // A null batch returns at once, and the callback is never called.
        if (batch == null) {
            return;
        }

        // With a count of 1, the single remaining item is reset rather than deleted. A count of 0
        // also takes the reset path.
        int numItems = batch.items.size();
        if (numItems > 1) {
            DepositModel defaultInstance = DepositModel.getInstance( );
            defaultInstance.itemDao.deleteItem( item );
            // The callback runs on whichever thread executes this task, and both branches call it.
            callback.onComplete();
        } else {
            if (model.loggingEnabled) {
                String.format("DepositModel: deleteDepositItem %d use resetDepositItem()", item.itemId);
            }

            // Reset item instead of deleting last item
            model.itemDao.resetItem(item.itemId, item.itemKey);
            callback.onComplete();
        }
    }

    public final DepositModel model;
    public final DepositBatch batch;
    public final DepositItem item;
    public final DepositModel.DepositCallback callback;
}
