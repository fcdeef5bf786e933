package app.network.volley;

import app.network.core.NetworkResponse;

import app.network.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 */
public class StringRequest extends Request<String> {
    /** Guards listener, which is cleared on cancel and read on delivery. */
    public final Object lock;
    /**
     * Cleared by b(), so a cancelled request drops its reference to the caller's listener.
     */
    public Response.Listener<String> listener;

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request method to use
     * @param url           URL to fetch the string at
     * @param listener      Listener to receive the String response
     * @param errorListener Error listener, or null to ignore errors
     */
    public StringRequest(final int method, final String url, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        lock = new Object();
        this.listener = listener;
    }

    @Override
    public final void b() {
        super.b();
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    public final void c(final String response) {
        // The listener is copied under the lock and called outside it. The callback never runs
        // while the lock is held, and a concurrent clear cannot null it mid-call.
        Response.Listener<String> listener;
        synchronized (lock) {
            listener = this.listener;
        }
        if (listener != null) listener.onResponse(response);
    }

    @Override
    public Response<String> q(final NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, CacheHeaderParser.parseCharset(response.headers));
        } catch (final UnsupportedEncodingException e) {
            // An unrecognised charset falls back to the platform default instead of failing the
            // request.
            parsed = new String(response.data);
        }
        final Cache.Entry cacheEntry = CacheHeaderParser.parseCacheHeaders(response);
        return new Response<>(parsed, cacheEntry);
    }
}
