package app.network.volley;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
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
     * Cleared by cancel(), so a cancelled request drops its reference to the caller's listener.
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
    public final void cancel() {
        super.cancel();
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    public final void deliverResponse(final String response) {
        // The listener is copied under the lock and called outside it. The callback never runs
        // while the lock is held, and a concurrent clear cannot null it mid-call.
        Response.Listener<String> listener;
        synchronized (lock) {
            listener = this.listener;
        }
        if (listener != null) listener.onResponse(response);
    }

    @Override
    public Response<String> parseNetworkResponse(final NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (final UnsupportedEncodingException e) {
            // An unrecognised charset falls back to the platform default instead of failing the
            // request.
            parsed = new String(response.data);
        }
        final Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
        return Response.success(parsed, cacheEntry);
    }
}
