/*
 * When run, this only queues a DepositDeleteTask for the batch on the queue's network executor
 * with the given callback. It does no network work itself, and it does not change the active
 * count.
 */
package com.alvetec.rdcframework.network;

import com.alvetec.rdcframework.model.DepositBatch;

import garretec.DeleteDepositCallback;

/**
 * Posts a deposit delete task to the network queue
 */
public final class ScheduledDepositOperation implements Runnable {

    public final DepositBatch account;
    public final NetworkQueue.NetworkCallback callback;
    public final NetworkQueue queue;

    public ScheduledDepositOperation(NetworkQueue queue, DepositBatch account, DeleteDepositCallback callback) {
        this.queue = queue;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public final void run() {

        this.queue.executor.networkIO.execute(new DepositDeleteTask(account, callback));

    }
}
