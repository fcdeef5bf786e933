/*
 * Handles the response to a request for messages. parseResponse checks the response and, for a 200
 * with a body, parses the XML into Messages; a 204 becomes an empty Messages instead. Results and
 * errors go only to the listener, and parseResponse returns null. onResponse and onError remove
 * the processor's task while the weakly held processor still exists, and onError then uses the
 * base class reporting.
 */
package app.subscription;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.model.datacontainer.message.Messages;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MAISProcessor;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;

import g4.MAISSender;
import results.MAISExceptionResult;
import results.MAISResponse;
import results.MessagesResult;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.simpleframework.xml.core.Persister;

public final class GetMessagesRequest extends BaseNotificationRequest {
    public final WeakReference<MAISProcessor> processorRef;

    public GetMessagesRequest(MAISSender config, WeakReference<MAISProcessor> processorRef) {
        super(config, MAISEventEnum.GET_MESSAGES);
        this.processorRef = processorRef;
    }

    public static Messages parseMessages(MAISEventEnum eventType, String body) throws MAISParserException {
        Messages messages;
        try {
            Persister persister = new Persister();
            // Any reader exception becomes a MAISParserException tagged with the given event type,
            // which parseResponse reports as a MAISExceptionResult.
            messages = persister.read(Messages.class, body);
        } catch (Exception e) {
            e.getMessage();
            Utils.logIfEnabled();
            throw new MAISParserException(eventType, e);
        }
        return messages;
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
            byte[] data = response.data;
            // The body is checked before the status, so even a 204 needs a non-null data array to
            // reach the empty result. With null data no listener call is made.
            if (data != null) {
                int statusCode = response.statusCode;
                if (HttpURLConnection.HTTP_OK == statusCode) {
                    try {
                        Messages messages = parseMessages(this.eventType, new String(response.data));
                        this.listener.onSuccess(new MessagesResult(messages));
                    } catch (MAISParserException e) {
                        this.listener.onError(new MAISExceptionResult(this.eventType, e));
                    }
                } else if (HttpURLConnection.HTTP_NO_CONTENT == statusCode) {
                    this.listener.onSuccess(new MessagesResult(new Messages()));
                } else {
                    this.listener.onError(new MAISResponse(this.eventType));
                }
            }
        } else {
            this.listener.onError(new MAISResponse(this.eventType, this.responseError));
        }
        return null;
    }

    @Override
    public final void onError(VolleyError error) {
        // The task is removed before super reports, so the processor no longer tracks it when the
        // listener hears of the error.
        MAISProcessor processor = this.processorRef.get();
        if (processor != null) {
            processor.removeTask();
        }
        super.onError(error);
    }
}
