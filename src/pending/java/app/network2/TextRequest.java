package app.network2;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import app.network.volley.CacheHeaderParser;

import app.network.http.NetworkResponse;

import java.util.Collections;
import java.util.Map;

/**
 * Volley request for text (string) responses.
 *
 * Backed by HttpRequest (method + url).
 */
public final class TextRequest extends Request {

    public final ResponseListener<String> listener;
    public String body;
    public String contentType;
    public Map<String, String> headers;
    public com.android.volley.Request.Priority priority;

    public TextRequest(HttpRequest config, ResponseListener<String> listener) {
        super(config.getMethodValue(), config.url, new com.android.volley.d_2.a_2() {
            @Override
            public void b(VolleyError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
        this.body = null;
        this.priority = null;
        this.listener = listener;
    }

    @Override
    public void c(Object response) {
        if (listener != null) {
            listener.onResponse((String) response);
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
    public com.android.volley.d_2<String> q(NetworkResponse response) {
        String result = null;
        if (listener != null) {
            result = listener.parseResponse(response);
        }
        com.android.volley.a_2.a_3 cacheEntry = CacheHeaderParser.parseCacheHeaders(response);
        return new com.android.volley.d_2<String>(result, cacheEntry);
    }
}
