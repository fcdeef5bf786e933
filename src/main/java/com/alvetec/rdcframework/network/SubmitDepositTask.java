/*
 * Queues a deposit submission on the network executor. With auto submit off, any queued
 * DepositInitTask is cancelled and a fresh one is queued; its success then queues
 * DepositCommitOperation. With auto submit on, only the commit is queued.
 */
package com.alvetec.rdcframework.network;

import com.alvetec.rdcframework.activities.DepositSubmitActivity.DepositSubmitCallback;
import com.alvetec.rdcframework.model.DepositBatch;

/**
 * Task to submit deposit.
 * Runs init and then commit, or commit only if auto submit is enabled.
 */
public final class SubmitDepositTask implements Runnable {

    public final DepositBatch account;
    public final NetworkQueue.NetworkCallback callback;
    public final NetworkQueue queue;

    public SubmitDepositTask(NetworkQueue queue, DepositBatch account, DepositSubmitCallback callback) {
        this.queue = queue;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public final void run() {

        DepositBatch account = this.account;
        NetworkQueue.NetworkCallback callback = this.callback;

        if (!DepositBatch.autoSubmitEnabled) {

            NetworkQueue.NetworkCallback localCallback = new NetworkQueue.NetworkCallback() {
                @Override
                public void onSuccess() {

                    // The commit is queued only after init succeeds, and the caller's callback
                    // goes to it.
                    queue.executor.networkIO.execute(new DepositCommitOperation(account, callback));

                }

                @Override
                public void onFailure(Exception e) {

                    // On this path the callback is not null-checked, so a null callback would
                    // throw here.
                    callback.onFailure(e);

                }
            };

            boolean loggingEnabled = queue.model.loggingEnabled;

            // cancel any queued init task
            queue.cancelQueued(DepositInitTask.class);

            // init session
            queue.executor.networkIO.execute(new DepositInitTask(account, localCallback));

        } else {

            // The init step is skipped entirely.
            queue.executor.networkIO.execute(new DepositCommitOperation(account, callback));

        }

    }
}
