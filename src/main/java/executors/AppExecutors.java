package executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The deposit framework's shared executors: one thread for database and file work, a small pool
 * for the network operations (a ThreadPoolExecutor, whose queue the network queue inspects), and
 * the main thread for UI updates.
 */
public class AppExecutors
{
    private static final Object LOCK = new Object();
    private static AppExecutors instance;

    public final Executor diskIO;
    public final Executor networkIO;
    public final Executor mainThread;

    private AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread)
    {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.mainThread = mainThread;
    }

    public static AppExecutors getInstance()
    {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new AppExecutors(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3),
                        new MainThreadExecutor());
            }
            return instance;
        }
    }

    private static class MainThreadExecutor implements Executor
    {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command)
        {
            mainThreadHandler.post(command);
        }
    }
}
