package app.network2;

import com.android.volley.VolleyError;
import com.banking.bankinglibrary.activities.fragment.BinaryResponseHandler;

/**
 * Volley error listener that forwards errors to a ResponseListener.
 */
public final class ErrorForwarder implements com.android.volley.d_2.a_2 {

    public final ResponseListener listener;

    public ErrorForwarder(BinaryResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void b(VolleyError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
