/*
 * Sends an unsubscribe event for one subscription id and reports the outcome to the listener,
 * removing a weakly held processor's task on both response and error. Success ignores the response
 * body and reports the subscription id taken from the sender, so callers know which subscription
 * was removed.
 */
package app.subscription;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MAISProcessor;

import com.android.volley.NetworkResponse;
import g4.DeleteSubscriptionSender;
import results.MAISResponse;
import results.UnsubscribeResult;

import java.lang.ref.WeakReference;

/**
 * Represents an Unsubscribe request.
 */
public final class UnsubscribeRequest extends BaseNotificationRequest {

    public final String subscriptionId;
    public final WeakReference<MAISProcessor> processorRef;

    /**
     * @param params       the parameters for this request
     * @param processorRef the instance that processes the event; this is only used to notify the processor
     *                     once the request either succeeds, fails, or errors
     */
    public UnsubscribeRequest(@NonNull DeleteSubscriptionSender params, WeakReference<MAISProcessor> processorRef) {
        super(params, MAISEventEnum.UNSUBSCRIBE);

        // Copied at construction so the success result can name the removed subscription.
        this.subscriptionId = params.subscriptionId;
        final EventTypeEnum eventType = params.eventType;
        this.processorRef = processorRef;
    }

    @Override
    public void onResponse(@Nullable String data) {
        final MAISProcessor processor = processorRef.get();
        if (processor != null) {
            processor.removeTask();
        }
    }

    @Override
    public Object parseResponse(@Nullable NetworkResponse response) {
        // Any response that passes isValidResponse counts as success, whatever its status code or
        // body.
        if (this.isValidResponse(response)) {
            this.listener.onSuccess(new UnsubscribeResult(this.subscriptionId));
        } else {
            // The failure carries the event type and the error recorded by the base request.
            this.listener.onError(new MAISResponse(this.eventType, this.responseError));
        }

        return null;
    }

    @Override
    public void onError(@Nullable VolleyError error) {
        final MAISProcessor processor = processorRef.get();
        if (processor != null) {
            processor.removeTask();
        }
        // Base error handling runs only after the processor task has been removed.
        super.onError(error);
    }
}
