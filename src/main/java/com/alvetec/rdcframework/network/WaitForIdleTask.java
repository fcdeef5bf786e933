/*
 * Waits for NetworkQueue's pending count to read zero and then runs the wrapped task once.
 * sendDepositItemUpdate posts it to the main thread, which observeForever requires.
 */
package com.alvetec.rdcframework.network;

import androidx.lifecycle.Observer;

/**
 * Runs a task once the queue has no pending operations
 */
public final class WaitForIdleTask implements Runnable  {

    public final Runnable task;
    public final NetworkQueue queue;

    public WaitForIdleTask(NetworkQueue queue, Runnable task) {
        this.queue = queue;
        this.task = task;
    }
    @Override
    public final void run() {

        synchronized (NetworkQueue.class) {

            // LiveData delivers its current value on registration, so if the queue is already idle
            // the task runs at once.
            queue.pendingCount.observeForever(new Observer<Integer>() {

                @Override
                public void onChanged(Integer value) {

                    if (value == 0) {

                        // The observer is removed before running the task, so a later zero cannot
                        // run it again.
                        queue.pendingCount.removeObserver(this);
                        // The task runs on the main thread; SendDepositItemUpdateTask only queues
                        // network work from there.
                        task.run();

                    }

                }

            });

        }

    }
}
