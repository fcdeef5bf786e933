/*
 * Handles the response to a request for the list of subscriptions. parseResponse checks the
 * response, turns a 204 into an empty Subscriptions and parses any other valid body from XML. A
 * missing body, a parse failure or a failed check goes to the listener as an error. It returns
 * null because the listener carries every outcome. onResponse and onError remove the processor's
 * task while the weakly held processor is still alive.
 */
package app.subscription;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MAISProcessor;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;

import g4.MAISSender;
import results.MAISExceptionResult;
import results.MAISResponse;
import results.SubscriptionsResult;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.simpleframework.xml.core.Persister;

public final class GetSubscriptionsRequest extends BaseNotificationRequest {
    public final WeakReference<MAISProcessor> processorRef;

    public GetSubscriptionsRequest(MAISSender config, WeakReference<MAISProcessor> processorRef) {
        super(config, MAISEventEnum.GET_SUBSCRIPTIONS);
        this.processorRef = processorRef;
    }

    /**
     * Reader failures are wrapped in a MAISParserException with the caller's event type, so
     * parseResponse can report them as a MAISExceptionResult.
     */
    public static Subscriptions parseSubscriptions(MAISEventEnum eventType, String body) throws MAISParserException {
        Subscriptions subscriptions;
        try {
            Persister persister = new Persister();
            subscriptions = persister.read(Subscriptions.class, body);
        } catch (Exception e) {
            e.getMessage();
            Utils.logIfEnabled();
            throw new MAISParserException(eventType, e);
        }
        return subscriptions;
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
            // A 204 is checked before the body, so it needs no data, and it yields an empty
            // container rather than null.
            if (HttpURLConnection.HTTP_NO_CONTENT == statusCode) {
                this.listener.onSuccess(new SubscriptionsResult(new Subscriptions()));
            } else {
                byte[] data = response.data;
                if (data != null) {
                    try {
                        Subscriptions subscriptions = parseSubscriptions(this.eventType, new String(response.data));
                        this.listener.onSuccess(new SubscriptionsResult(subscriptions));
                    } catch (MAISParserException e) {
                        this.listener.onError(new MAISExceptionResult(this.eventType, e));
                    }
                } else {
                    // A valid 200 without a body becomes an error with a NullPointerException
                    // cause and no error info.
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
        // The task is removed before super.onError reports, so the processor no longer tracks it
        // when the listener is told.
        MAISProcessor processor = this.processorRef.get();
        if (processor != null) {
            processor.removeTask();
        }
        super.onError(error);
    }
}
