package app.subscription;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MAISProcessor;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;

import app.network.NetworkResponse;
import app.params.SubscriptionParams;
import app.response.EmptyResponse;
import app.response.MAISResponse;
import app.response.ParseErrorResponse;
import app.response.SubscriptionResponse;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

/**
 * Represents a Subscribe request.
 */
public final class SubscribeRequest extends AbstractSubscriptionRequest {

    public final WeakReference<MAISProcessor> processorRef;

    /**
     * @param params       the parameters for this request
     * @param processorRef the instance that processes the event; this is only used to notify the processor
     *                     once the request either succeeds, fails, or errors
     */
    public SubscribeRequest(@NonNull SubscriptionParams params, WeakReference<MAISProcessor> processorRef) {
        super(params, MAISEventEnum.SUBSCRIBE);

        this.processorRef = processorRef;
    }

    @Override
    public void onComplete(@Nullable Object data) {
        // The reference is weak, so the processor may already be collected; the task is then
        // simply not removed.
        final MAISProcessor processor = processorRef.get();
        if (null != processor) {
            processor.removeTask();
        }
    }

    @Override
    public Object handleResponse(@Nullable NetworkResponse response) {
        final MAISEventEnum event = this.event;
        if (this.isSuccessful(response)) {
            // A 204 reply carries no body, so it is reported as success with an empty response
            // before any parsing is tried.
            if (HttpURLConnection.HTTP_NO_CONTENT == response.statusCode) {
                this.callback.onSuccess(new EmptyResponse(null));
            } else if (null != response.body) {
                try {
                    // The body is decoded with the platform default charset and handed to an XML
                    // parser despite the variable name.
                    final String json = new String(response.body);
                    final Subscription subscription = parseSubscription(event, json);

                    this.callback.onSuccess(new SubscriptionResponse(subscription));
                } catch (MAISParserException e) {
                    this.callback.onError(new ParseErrorResponse(event, e));
                }
            } else {
                // A successful status with no body and no 204 is reported as an error wrapping a
                // new NullPointerException.
                this.callback.onError(new MAISResponse(event, null, null, new NullPointerException()));
            }
        } else {
            this.callback.onError(new MAISResponse(event, this.responseError));
        }

        return null;
    }

    @Override
    public void onError(@Nullable VolleyError error) {
        // Removes the task before delegating, so the processor is released even if the superclass
        // handler throws.
        final MAISProcessor processor = processorRef.get();
        if (processor != null) {
            processor.removeTask();
        }
        super.onError(error);
    }
}
