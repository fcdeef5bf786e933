/*
 * Defers a call to NetworkQueue.sendDepositItemUpdateExec. sendDepositItemUpdate wraps it in a
 * WaitForIdleTask for the update types with ordinal 1 or 2, so it runs only once the pending count
 * reaches zero.
 */
package com.alvetec.rdcframework.network;

import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositItem;

/**
 * Task to send a deposit item update without a callback
 */
public final class SendDepositItemUpdateTask implements Runnable {

    public final NetworkQueue queue;
    public final DepositBatch account;
    public final DepositItem item;
    public final DepositItemUpdateOperation.RDCDepositItemUpdateOperationType type;
    public final NetworkQueue.NetworkCallback callback;

    public SendDepositItemUpdateTask(NetworkQueue queue, DepositBatch account, DepositItem item, DepositItemUpdateOperation.RDCDepositItemUpdateOperationType type) {
        this.queue = queue;
        this.account = account;
        this.item = item;
        this.type = type;
        // Always null, so whoever queued the update gets no completion report.
        this.callback = null;
    }

    @Override
    public final void run() {

        queue.sendDepositItemUpdateExec(account, item, type, callback);

    }
}
