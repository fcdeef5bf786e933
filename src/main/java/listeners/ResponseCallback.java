/*
 * Base of the notification-service response handlers. parseResponse checks the HTTP status, passes
 * accepted responses to the subclass's onSuccess, and routes every failure to the sender's
 * listener as an NSErrorEvent. Volley network failures arrive through onError instead. Subclasses
 * report results only through request.listener, so parseResponse returns null on every path.
 */
package listeners;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.notifications.helper.ErrorInfo;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.ns.DestinationTask;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import app.notifications.sender.Sender;
import request.ResponseHandler;

/**
 * Base of the notification service (NS) response listeners: a 200/201/204 response is handed to
 * onSuccess, anything else becomes an NSErrorEvent for the sender's listener.
 */
public abstract class ResponseCallback implements ResponseHandler<String> {
    public final Sender request;
    public final NSEventEnum type;
    /**
     * Weak link to the destination task, so this handler does not keep the task alive.
     */
    public final WeakReference<DestinationTask> owner;

    protected ResponseCallback(Sender request, WeakReference<DestinationTask> owner) {
        this.request = request;
        // The event type is copied from the sender once, so every error event of this handler
        // carries the same type.
        this.type = request.type;
        this.owner = owner;
    }

    /** Handles a successful response; the body may be null. */
    public abstract void onSuccess(NetworkResponse response) throws Exception;

    @Override
    public void onResponse(String response) {
    }

    @Override
    public Object parseResponse(NetworkResponse response) {
        // A null response or any status other than 200, 201 or 204 is an invalid-status error; for
        // example a 404 reports status 404 and onSuccess never runs.
        if (null == response || (response.statusCode != HttpURLConnection.HTTP_OK && response.statusCode != HttpURLConnection.HTTP_CREATED
                && response.statusCode != HttpURLConnection.HTTP_NO_CONTENT)) {
            ErrorInfo errorInfo = new ErrorInfo();
            // -1 marks the case where no response arrived at all.
            errorInfo.setStatusCode(null != response ? response.statusCode : -1);
            request.listener.onError(new NSErrorEvent(type, errorInfo,
                    NotificationResponseErrorEnum.INVALID_HTTP_STATUS, null));
            return null;
        }
        // Exceptions from onSuccess become PARSE_ERROR events that carry the exception, instead of
        // leaving this method.
        try {
            onSuccess(response);
        } catch (Exception e) {
            request.listener.onError(new NSErrorEvent(type, null,
                    NotificationResponseErrorEnum.PARSE_ERROR, e));
        }
        return null;
    }

    @Override
    public void onError(VolleyError error) {
        // fromVolleyError picks the error kind from the network failure; no ErrorInfo is attached
        // here.
        request.listener.onError(new NSErrorEvent(type, null,
                NotificationResponseErrorEnum.fromVolleyError(error), error));
    }
}
