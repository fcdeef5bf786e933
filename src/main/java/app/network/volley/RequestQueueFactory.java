package app.network.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import com.banking.bankinglibrary.network.CertificateTransparencyConnectionFactory;

/*
    Builds and starts a request queue backed by a disk cache in the application's cache
    directory. The given stack is used when present, otherwise a default one.
*/
public final class RequestQueueFactory{

    private static RequestQueue sharedQueue;

    /**
     * The app-wide queue, created on first use with the application context and the default stack.
     */
    public static synchronized RequestQueue getInstance(final Context context) {
        if (sharedQueue == null) {
            sharedQueue = createRequestQueue(context, null);
        }
        return sharedQueue;
    }

    public static RequestQueue createRequestQueue(final Context context, final CertificateTransparencyConnectionFactory httpStack) {
        final BasicNetwork network = httpStack == null ? new BasicNetwork(new HurlStack()) : new BasicNetwork(httpStack);
        // The application context keeps the cache provider from holding a shorter-lived context
        // such as an Activity.
        final Context ctx = context.getApplicationContext();
        final DiskBasedCache diskCache = new DiskBasedCache(new DiskCacheDirProvider(ctx));
        final RequestQueue queue = new RequestQueue(diskCache, network);
        // Returned already started, so callers can add requests straight away.
        queue.start();
        return queue;
    }
}
