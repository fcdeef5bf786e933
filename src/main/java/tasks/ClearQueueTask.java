package tasks;

import com.alvetec.rdcframework.network.NetworkQueue;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Drops every network operation still waiting in the deposit network queue; running operations
 * finish on their own.
 */
public final class ClearQueueTask implements Runnable {

    public final NetworkQueue queue;

    public ClearQueueTask(NetworkQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        synchronized (NetworkQueue.class) {
            ((ThreadPoolExecutor) queue.executor.networkIO).getQueue().clear();
        }
    }
}
