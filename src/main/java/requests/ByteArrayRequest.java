/*
 * Adapts an HttpRequest into a Volley request whose response arrives as bytes, with one
 * ResponseListener doing both the parsing and the delivery. Volley calls parseNetworkResponse on
 * its network thread, where the listener turns the raw response into bytes, which are cached
 * according to the response headers. deliverResponse then hands those bytes to
 * listener.onResponse. Failures go through the error listener built in the constructor, which
 * forwards them to listener.onError. The public fields are read only when Volley calls the
 * overriding getters, so set them before the request is added to a queue.
 */
package requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import app.network2.HttpRequest;
import app.network2.ResponseListener;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * Request whose response body is delivered as bytes (file downloads). The listener turns the
 * network response into the bytes and receives them, or the error.
 */
public class ByteArrayRequest extends Request<byte[]> {

    public final ResponseListener<byte[]> listener;

    public Object requestTag;
    public Request.Priority requestPriority = Request.Priority.NORMAL;
    public Map<String, String> requestHeaders;
    public RetryPolicy timeoutPolicy;
    /** Body text sent with POST/PUT requests; requestBody takes precedence when both are set. */
    public String requestText;
    public String requestBody;

    /**
     * Method and URL come from the HttpRequest. The error listener captures the final parameter,
     * not the field, because the field cannot be used before super returns.
     */
    public ByteArrayRequest(HttpRequest request, final ResponseListener<byte[]> listener) {
        super(request.getMethodValue(), request.url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                listener.onError(error);
            }
        });
        this.listener = listener;
    }

    @Override
    public Object getTag() {
        return requestTag;
    }

    @Override
    public Request.Priority getPriority() {
        return requestPriority;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers yield an empty map rather than Volley's default.
        return requestHeaders != null ? requestHeaders : Collections.<String, String>emptyMap();
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // Without a custom policy, Volley's default retry policy applies.
        return timeoutPolicy != null ? timeoutPolicy : super.getRetryPolicy();
    }

    public boolean getCacheEnabled() {
        return shouldCache();
    }

    /** Whether the response may be kept in the queue's cache. */
    public void setCacheEnabled(boolean cacheEnabled) {
        setShouldCache(cacheEnabled);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // requestBody wins over requestText: with requestText "a" and requestBody "b", the bytes
        // of "b" are sent as UTF-8. When both are null, Volley's own body is used.
        String body = requestBody != null ? requestBody : requestText;
        return body != null ? body.getBytes(StandardCharsets.UTF_8) : super.getBody();
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(listener.parseResponse(response), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }
}
