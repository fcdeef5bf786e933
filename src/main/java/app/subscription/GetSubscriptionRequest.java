/*
 * Handles the response to a request for a single subscription, using the static parser of
 * AbstractSubscriptionRequest for the XML. parseResponse reports a 204 as a success with a null
 * subscription and parses other valid bodies. A missing body, a parse failure or a failed check is
 * reported as an error. It returns null because results go only to the listener. onResponse and
 * onError remove the task from the processor while it is still reachable.
 */
package app.subscription;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MAISProcessor;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;

import g4.MAISSender;
import results.MAISExceptionResult;
import results.MAISResponse;
import results.SubscriptionResult;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

public final class GetSubscriptionRequest extends AbstractSubscriptionRequest {
    public final WeakReference<MAISProcessor> processorRef;

    public GetSubscriptionRequest(MAISSender config, WeakReference<MAISProcessor> processorRef) {
        super(config, MAISEventEnum.GET_SUBSCRIPTION);
        this.processorRef = processorRef;
    }

    @Override
    public final void onResponse(String body) {
        MAISProcessor processor = this.processorRef.get();
        if (processor != null) {
            processor.removeTask();
        }
    }

    @Override
    public final Object parseResponse(NetworkResponse response) {
        if (isValidResponse(response)) {
            int statusCode = response.statusCode;
            // 204 is checked before the body, so a no-content reply succeeds without any data. The
            // result holds null, not an empty object.
            if (HttpURLConnection.HTTP_NO_CONTENT == statusCode) {
                this.listener.onSuccess(new SubscriptionResult(null));
            } else {
                byte[] data = response.data;
                if (data != null) {
                    try {
                        Subscription subscription = AbstractSubscriptionRequest.parseSubscription(this.eventType, new String(response.data));
                        this.listener.onSuccess(new SubscriptionResult(subscription));
                    } catch (MAISParserException e) {
                        this.listener.onError(new MAISExceptionResult(this.eventType, e));
                    }
                } else {
                    // A valid 200 with no body is reported as an error with a NullPointerException
                    // as its cause and no error info or error enum.
                    this.listener.onError(new MAISResponse(this.eventType, null, null, new NullPointerException()));
                }
            }
        } else {
            this.listener.onError(new MAISResponse(this.eventType, this.responseError));
        }
        return null;
    }

    @Override
    public final void onError(VolleyError error) {
        // The weakly held processor may already be gone; removal is then skipped, and the error is
        // still reported.
        MAISProcessor processor = this.processorRef.get();
        if (processor != null) {
            processor.removeTask();
        }
        super.onError(error);
    }
}
