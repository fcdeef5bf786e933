/*
 * Builds zam executor services on a fixed-size thread pool with an unbounded queue, where idle
 * threads end after sixty seconds.
 */
package com.google.android.gms.internal.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Default implementation of the {@link com.google.android.gms.internal.base.zam} */
final class zao implements zam {
    @Override
    public final ExecutorService zaa(ThreadFactory threadFactory, int timeoutSeconds) {
        // Single-thread case of zac.
        return zac(1, threadFactory, 1);
    }

    @Override
    public final ExecutorService zac(int numThreads, ThreadFactory threadFactory, int timeoutSeconds) {
        // Core and maximum sizes are equal, so the pool never grows past numThreads, and the
        // sixty-second idle limit is fixed.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(numThreads, numThreads, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
        // Core threads can time out too, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        // The wrapper stops callers from casting back to retune the pool.
        return Executors.unconfigurableExecutorService(executor);
    }

    public zao(zan zan) {

    }
}
