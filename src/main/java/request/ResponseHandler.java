package request;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Handler of one HTTP call: parseResponse runs on the network thread with the raw response,
 * onResponse gets the parsed value on delivery, onError gets the failure (may be null).
 */
public interface ResponseHandler<T> {
    void onResponse(T response);

    Object parseResponse(NetworkResponse response);

    void onError(VolleyError error);
}
