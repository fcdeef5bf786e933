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
import app.response.MAISResponse;
import app.response.ParseErrorResponse;
import app.response.UpdateSubscriptionResponse;

import java.lang.ref.WeakReference;

/**
 * Represents an UpdateSubscription request.
 */
public final class UpdateSubscriptionRequest extends AbstractSubscriptionRequest {

    public final WeakReference<MAISProcessor> processorRef;

    /**
     * @param params       the parameters for this request
     * @param processorRef the instance that processes the event; this is only used to notify the processor
     *                     once the request either succeeds, fails, or errors
     */
    public UpdateSubscriptionRequest(@NonNull SubscriptionParams params, WeakReference<MAISProcessor> processorRef) {
        super(params, MAISEventEnum.UPDATE_SUBSCRIPTION);

        this.processorRef = processorRef;
    }

    @Override
    public void onComplete(@Nullable Object data) {
        // The weak reference may be cleared already, in which case nothing is removed.
        final MAISProcessor processor = processorRef.get();
        if (processor != null) {
            processor.removeTask();
        }
    }

    @Override
    public Object handleResponse(@Nullable NetworkResponse response) {
        final MAISEventEnum event = this.event;
        if (this.isSuccessful(response)) {
            // Unlike SubscribeRequest, a successful reply without a body, including 204, calls
            // neither onSuccess nor onError.
            if (null != response.body) {
                try {
                    // The body is decoded with the platform default charset and parsed as XML by
                    // parseSubscription.
                    final String json = new String(response.body);
                    final Subscription subscription = parseSubscription(event, json);

                    this.callback.onSuccess(new UpdateSubscriptionResponse(subscription));
                } catch (MAISParserException e) {
                    this.callback.onError(new ParseErrorResponse(event, e));
                }
            }
        } else {
            this.callback.onError(new MAISResponse(event, this.responseError));
        }

        return null;
    }

    @Override
    public void onError(@Nullable VolleyError error) {
        // The task is removed first so the processor is told of the failure before the superclass
        // reports it.
        final MAISProcessor processor = processorRef.get();
        if (processor != null) {
            processor.removeTask();
        }
        super.onError(error);
    }
}
