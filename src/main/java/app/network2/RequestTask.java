/*
 * Collects request settings with defaults: tag DEFAULT_TAG, caching on, a 10000 ms timeout and one
 * retry. send builds a TextRequest from these settings and adds it to the queue.
 */
package app.network2;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;


import java.util.Map;

/**
 * Configured network call waiting to be dispatched via RequestQueue.
 *
 * Holds the parameters of a request: url, method, headers, body, tag.
 * Call send() to build a TextRequest and enqueue it.
 */
public final class RequestTask {

    public final HttpRequest config;
    public final RequestQueue requestQueue;
    public Map<String, String> headers;
    public String body;
    public String contentType;
    public String tag;
    public int maxRetries;
    public int timeoutMs;
    public boolean shouldCache;

    public RequestTask(HttpRequest config, RequestQueue requestQueue) {
        this.tag = "DEFAULT_TAG";
        this.shouldCache = true;
        this.timeoutMs = 10000;
        this.maxRetries = 1;
        this.config = config;
        this.requestQueue = requestQueue;
        this.headers = null;
        this.body = null;
    }

    public void send(ResponseListener<String> callback) {
        TextRequest textRequest;
        // The switch is on the HttpMethod ordinal. Only ordinals 1 and 2 copy the body, so a body
        // set for ordinal 0 or 3 is never sent.
        switch (config.getMethodValue()) {
            case 0:
                textRequest = new TextRequest(config, callback);
                break;
            case 1:
            case 2:
                // only these methods get the body
                textRequest = new TextRequest(config, callback);
                // A null or empty body is not copied, leaving the request's body null and getBody
                // returning null.
                if (!TextUtils.isEmpty(body)) {
                    textRequest.body = body;
                }
                break;
            case 3:
                textRequest = new TextRequest(config, callback);
                break;
            default:
                textRequest = null;
                break;
        }

        textRequest.setTag(tag);
        textRequest.priority = Request.Priority.NORMAL;
        textRequest.headers = headers;
        // Volley treats maxRetries as retries after the first attempt. With the defaults 10000 and
        // 1 and a backoff multiplier of 1, the first try waits 10000 ms and the retry waits 10000
        // + 10000 × 1 = 20000 ms.
        textRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        textRequest.setShouldCache(shouldCache);

        // When contentType is empty it is not copied, and the request keeps its own contentType
        // field, which starts as null.
        if (!TextUtils.isEmpty(contentType)) {
            textRequest.contentType = contentType;
        }

        requestQueue.add(textRequest);
    }
}
