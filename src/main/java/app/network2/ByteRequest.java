/*
 * Volley request whose result is raw bytes. The HttpRequest supplies the method ordinal and URL.
 * Errors go to an ErrorForwarder built from the same handler. Parsing and delivery are also
 * delegated to that handler, used as a ResponseListener of byte arrays.
 */
package app.network2;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.banking.bankinglibrary.activities.fragment.BinaryResponseHandler;

import com.android.volley.toolbox.HttpHeaderParser;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.util.Collections;
import java.util.Map;

/**
 * Volley request for binary (byte[]) responses, not cached.
 *
 * Backed by HttpRequest (method + url).
 */
public final class ByteRequest extends Request<byte[]> {

    public final ResponseListener<byte[]> listener;
    public String body;
    public String contentType;
    public Map<String, String> headers;
    public com.android.volley.Request.Priority priority;

    public ByteRequest(HttpRequest config, BinaryResponseHandler listener) {
        super(config.getMethodValue(), config.url, new ErrorForwarder(listener));
        // With caching off, Volley never stores this response, so the cache entry built in
        // parseNetworkResponse is not written to disk.
        setShouldCache(false);
        this.listener = listener;
    }

    @Override
    public void deliverResponse(byte[] response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public byte[] getBody() {
        // The string is encoded with the platform default charset. A null body gives Volley no
        // payload to send.
        return body != null ? body.getBytes() : null;
    }

    @Override
    public String getBodyContentType() {
        return contentType;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns an empty map when no headers were set, so Volley never receives null.
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    @Override
    public com.android.volley.Request.Priority getPriority() {
        return priority != null ? priority : com.android.volley.Request.Priority.NORMAL;
    }

    @Override
    public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        byte[] result = null;
        if (listener != null) {
            // Without a listener the result stays null, and Response.success still reports success
            // with a null payload.
            result = listener.parseResponse(response);
        }
        com.android.volley.Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
        return Response.success(result, cacheEntry);
    }
}
