package com.banking.bankinglibrary.notifications.helper;

import androidx.annotation.Nullable;

import app.network2.HttpRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import request.ResponseHandler;

/**
 * One configured text call on a Volley queue: the handler parses the raw response on the network
 * thread and is told of the delivery or of the error.
 */
public final class RequestTask {
    public final HttpRequest request;
    public final RequestQueue queue;
    /** Tag of the request on the queue. */
    public String method;
    public Map<String, String> headers;
    public String contentType;
    public String body;
    public int retryCount;
    public int timeoutMillis;
    public boolean cacheEnabled;
    /** The call put on the queue by execute, kept so that cancel can reach it. */
    private Request<Object> call;

    public RequestTask(HttpRequest request, RequestQueue queue) {
        this.request = request;
        this.queue = queue;
        this.retryCount = 1;
        this.timeoutMillis = 10000;
        this.cacheEnabled = true;
    }

    public void execute(final ResponseHandler<String> handler) {
        call = new Request<Object>(request.getMethodValue(), request.url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.onError(error);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                return null != headers ? headers : Collections.<String, String>emptyMap();
            }

            @Override
            public String getBodyContentType() {
                return null != contentType ? contentType : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() {
                return null != body ? body.getBytes(StandardCharsets.UTF_8) : null;
            }

            @Override
            protected Response<Object> parseNetworkResponse(NetworkResponse response) {
                // A cancelled call tells the handler nothing, as Volley then delivers nothing.
                Object parsed = isCanceled() ? null : handler.parseResponse(response);
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(@Nullable Object response) {
                handler.onResponse(response instanceof String ? (String) response : null);
            }
        };
        call.setTag(method);
        call.setShouldCache(cacheEnabled);
        call.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis, retryCount,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(call);
    }

    /** Cancels the executed call: neither its response nor its error reaches the handler. */
    public void cancel() {
        if (null != call) {
            call.cancel();
        }
    }
}
