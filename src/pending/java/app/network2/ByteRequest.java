package app.network2;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.banking.bankinglibrary.activities.fragment.BinaryResponseHandler;

import app.network.volley.CacheHeaderParser;

import app.network.http.NetworkResponse;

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
        this.p = false;
        this.listener = listener;
    }

    @Override
    public void c(byte[] response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public byte[] g() {
        return body != null ? body.getBytes() : null;
    }

    @Override
    public String h() {
        return contentType;
    }

    @Override
    public Map<String, String> k() throws AuthFailureError {
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    public Map<String, String> l() throws AuthFailureError {
        return null;
    }

    @Override
    public com.android.volley.Request.Priority m() {
        return priority != null ? priority : com.android.volley.Request.Priority.NORMAL;
    }

    @Override
    public com.android.volley.d_2<byte[]> q(NetworkResponse response) {
        byte[] result = null;
        if (listener != null) {
            result = listener.parseResponse(response);
        }
        com.android.volley.a_2.a_3 cacheEntry = CacheHeaderParser.parseCacheHeaders(response);
        return new com.android.volley.d_2<byte[]>(result, cacheEntry);
    }
}
