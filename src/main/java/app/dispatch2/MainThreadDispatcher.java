/*
 * Hands each dispatched task to a SerialExecutorImpl built over the supplied ExecutorService, so
 * tasks run one at a time, in submission order, on that service's threads. A separate mainExecutor
 * field posts runnables to the main looper through the handler instead.
 */
package app.dispatch2;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutorImpl;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class MainThreadDispatcher implements Dispatcher {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final SerialExecutorImpl serialExecutor;
    // Runs tasks on the main thread through the handler
    public final Executor mainExecutor = new Executor() {
        @Override
        public final void execute(Runnable runnable) {
            MainThreadDispatcher.this.mainHandler.post(runnable);
        }
    };

    public MainThreadDispatcher(ExecutorService executorService) {
        serialExecutor = new SerialExecutorImpl(executorService);
    }

    public final void dispatch(Runnable task) {
        serialExecutor.execute(task);
    }
}
