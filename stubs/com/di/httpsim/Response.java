package com.di.httpsim;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/*
 * Stand-in for the HTTP simulator library's response (com.di.httpsim): status code, headers and
 * body of one simulated answer. Header names are looked up without regard to case.
 */
public final class Response {

    private final int statusCode;
    private final Map<String, String> headers;
    private final String body;

    public Response(int statusCode, Map<String, String> headers, String body) {
        this.statusCode = statusCode;
        TreeMap<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (headers != null) {
            map.putAll(headers);
        }
        this.headers = Collections.unmodifiableMap(map);
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** Response headers; never null. */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The body, or null when the response has none. */
    public String getBody() {
        return body;
    }
}
