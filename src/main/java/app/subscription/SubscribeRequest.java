/*
 * Sends a subscribe event, reports its outcome to the request listener and tells a weakly held
 * processor that its task is done. parseResponse maps a valid 204 reply to an empty success and a
 * valid body to a parsed Subscription result, while a missing body or an invalid response becomes
 * an error. Both the response callback and the error callback remove the processor task, so the
 * processor is released however the request ends.
 */
package app.subscription;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MAISProcessor;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;

import com.android.volley.NetworkResponse;
import g4.MAISSender;
import results.MAISEmptyResult;
import results.MAISResponse;
import results.MAISExceptionResult;
import results.SubscribeResult;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

/**
 * Represents a Subscribe request.
 */
public final class SubscribeRequest extends AbstractSubscriptionRequest {

    /**
     * Held weakly so a pending request does not keep the processor alive; a cleared reference
     * simply skips the removeTask call.
     */
    public final WeakReference<MAISProcessor> processorRef;

    /**
     * @param params       the parameters for this request
     * @param processorRef the instance that processes the event; this is only used to notify the processor
     *                     once the request either succeeds, fails, or errors
     */
    public SubscribeRequest(@NonNull MAISSender params, WeakReference<MAISProcessor> processorRef) {
        super(params, MAISEventEnum.SUBSCRIBE);

        this.processorRef = processorRef;
    }

    @Override
    public void onResponse(@Nullable String data) {
        final MAISProcessor processor = processorRef.get();
        if (null != processor) {
            processor.removeTask();
        }
    }

    @Override
    public Object parseResponse(@Nullable NetworkResponse response) {
        final MAISEventEnum event = this.eventType;
        if (this.isValidResponse(response)) {
            // No-content is checked before the body, so a 204 reply succeeds even without data.
            if (HttpURLConnection.HTTP_NO_CONTENT == response.statusCode) {
                this.listener.onSuccess(new MAISEmptyResult(null));
            } else if (null != response.data) {
                try {
                    final String json = new String(response.data);
                    // The body bytes are decoded with the platform default charset before parsing.
                    final Subscription subscription = parseSubscription(event, json);

                    this.listener.onSuccess(new SubscribeResult(subscription));
                } catch (MAISParserException e) {
                    this.listener.onError(new MAISExceptionResult(event, e));
                }
            } else {
                // A valid reply that is not 204 and has no body is reported as an error wrapping a
                // NullPointerException.
                this.listener.onError(new MAISResponse(event, null, null, new NullPointerException()));
            }
        } else {
            // An invalid response is reported with the responseError the base request recorded.
            this.listener.onError(new MAISResponse(event, this.responseError));
        }

        // Results reach callers only through the listener; this method returns null in every
        // branch.
        return null;
    }

    @Override
    public void onError(@Nullable VolleyError error) {
        final MAISProcessor processor = processorRef.get();
        if (processor != null) {
            processor.removeTask();
        }
        // The processor task is removed before the base error handling runs.
        super.onError(error);
    }
}
