/*
 * Handles the response to a request for the list of message event types. parseResponse checks the
 * response, parses the XML body into MessageEventTypes, drops two excluded types, and passes the
 * result or the error to the listener. It returns null because results travel only through the
 * listener. onResponse and onError both tell the processor to remove its task if it is still
 * reachable through the weak reference, and onError then uses the base class reporting.
 */
package app.subscription;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MAISProcessor;
import com.banking.bankinglibrary.notifications.mais.MessageEventType;
import com.banking.bankinglibrary.notifications.mais.MessageEventTypes;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;

import g4.MAISSender;
import results.MAISExceptionResult;
import results.MAISResponse;
import results.MessageEventTypesResult;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public final class GetEventTypesRequest extends BaseNotificationRequest {
    /**
     * Held weakly, so a pending request does not keep the processor alive; once the processor is
     * collected, task removal is skipped.
     */
    public final WeakReference<MAISProcessor> processorRef;

    public GetEventTypesRequest(MAISSender config, WeakReference<MAISProcessor> processorRef) {
        super(config, MAISEventEnum.GET_EVENT_TYPES);
        this.processorRef = processorRef;
    }

    public static MessageEventTypes parseEventTypes(MAISEventEnum eventType, String body) throws MAISParserException {
        MessageEventTypes eventTypes;
        try {
            eventTypes = new Persister().read(MessageEventTypes.class, body);
            if (eventTypes != null) {
                List<MessageEventType> list = eventTypes.getEventTypes();
                if (list != null) {
                    // Scheduled transfer and old e-mail event types are left out
                    Iterator<MessageEventType> iterator = list.iterator();
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that removing from the list during iteration would cause. Ids are compared
                    // with the enum constant names. Any exception here, including one from
                    // filtering, becomes a MAISParserException tagged with the given event type.
                    while (iterator.hasNext()) {
                        MessageEventType messageEventType = iterator.next();
                        if (EventTypeEnum.SCHTRNSFR.name().equals(messageEventType.getId()) || EventTypeEnum.CASEmail_old.name().equals(messageEventType.getId())) {
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
            Utils.logIfEnabled();
            throw new MAISParserException(eventType, e);
        }

        return eventTypes;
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
        // A valid response with a null body makes no listener call. An invalid response reports
        // the reason that isValidResponse stored in responseError.
        if (isValidResponse(response)) {
            byte[] data = response.data;
            if (data != null) {
                try {
                    this.listener.onSuccess(new MessageEventTypesResult(parseEventTypes(this.eventType, new String(response.data))));
                } catch (MAISParserException e) {
                    this.listener.onError(new MAISExceptionResult(this.eventType, e));
                }
            }
        } else {
            this.listener.onError(new MAISResponse(this.eventType, this.responseError));
        }
        return null;
    }

    @Override
    public final void onError(VolleyError error) {
        MAISProcessor processor = this.processorRef.get();
        if (processor != null) {
            processor.removeTask();
        }
        super.onError(error);
    }
}
