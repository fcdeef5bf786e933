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
import results.UpdateSubscriptionResult;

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
    public UpdateSubscriptionRequest(@NonNull MAISSender params, WeakReference<MAISProcessor> processorRef) {
        super(params, MAISEventEnum.UPDATE_SUBSCRIPTION);

        this.processorRef = processorRef;
    }

    @Override
    public void onResponse(@Nullable String data) {
        // The weak reference may be cleared already, in which case nothing is removed.
        final MAISProcessor processor = processorRef.get();
        if (processor != null) {
            processor.removeTask();
        }
    }

    @Override
    public Object parseResponse(@Nullable NetworkResponse response) {
        final MAISEventEnum event = this.eventType;
        if (this.isValidResponse(response)) {
            // A successful reply without a body, including 204, calls onSuccess with an empty
            // result, as SubscribeRequest does for 204.
            if (null != response.data) {
                try {
                    // The body is decoded with the platform default charset and parsed as XML by
                    // parseSubscription.
                    final String json = new String(response.data);
                    final Subscription subscription = parseSubscription(event, json);

                    this.listener.onSuccess(new UpdateSubscriptionResult(subscription));
                } catch (MAISParserException e) {
                    this.listener.onError(new MAISExceptionResult(event, e));
                }
            } else {
                this.listener.onSuccess(new MAISEmptyResult(null));
            }
        } else {
            this.listener.onError(new MAISResponse(event, this.responseError));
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
