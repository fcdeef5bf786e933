/*
 * Adapts Volley's error callback to a handler's onError call. An error is dropped when the handler
 * is null.
 */
package app.network2;

import com.android.volley.VolleyError;
import com.banking.bankinglibrary.activities.fragment.BinaryResponseHandler;

/**
 * Volley error listener that forwards errors to a ResponseListener.
 */
public final class ErrorForwarder implements com.android.volley.Response.ErrorListener {

    /**
     * Raw type, so the onError of any ResponseListener can be called whatever its body type.
     */
    public final ResponseListener listener;

    public ErrorForwarder(BinaryResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
