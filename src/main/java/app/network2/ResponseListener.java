package app.network2;

import com.android.volley.VolleyError;

import com.android.volley.NetworkResponse;

/**
 * Generic callback interface for typed Volley responses.
 *
 * Used by TextRequest and ByteRequest as the success/parse/fail
 * callback. Generic over the response body type (String, byte[], ...).
 */
public interface ResponseListener<T> {

    void onResponse(T response);

    T parseResponse(NetworkResponse raw);

    void onError(VolleyError error);
}
