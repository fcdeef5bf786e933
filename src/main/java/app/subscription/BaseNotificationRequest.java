/*
 * Shared base for notification request handlers that report to a ResponseListener. The constructor
 * takes the transaction id the request was sent with from the sender's headers. isValidResponse
 * checks a response against that id and the allowed statuses and records the outcome in
 * responseError. parseErrorInfo builds an ErrorInfo from a response using that same check. onError
 * turns a network failure into a MAISResponse for the listener, while subclasses supply the
 * success path.
 */
package app.subscription;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.helper.ErrorInfo;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;

import g4.MAISSender;
import request.ResponseHandler;
import results.MAISResponse;

import java.net.HttpURLConnection;
import java.util.Map;

import org.simpleframework.xml.core.Persister;

public abstract class BaseNotificationRequest implements ResponseHandler<String> {
    /**
     * The header name is read from a string resource once, when the class loads, and is used to
     * look up both request and response headers.
     */
    public static final String tidHeaderName = Utils.getStringResource(R.string.intuit_tid);
    public final MAISEventEnum eventType;
    public final ResponseListener listener;
    public final String tid;
    /**
     * Overwritten on every isValidResponse call; callers read it right after that call to learn
     * why a response was rejected.
     */
    public NotificationResponseErrorEnum responseError;

    public BaseNotificationRequest(MAISSender config, MAISEventEnum eventTypeParam) {
        Map<String, String> headers = config.headers;
        String tid = null;
        // With no headers the tid stays null. A response then passes the tid check only if it also
        // lacks the header, because TextUtils.equals treats two nulls as equal.
        if (headers != null) {
            tid = headers.get(tidHeaderName);
        }
        this.tid = tid;
        listener = config.listener;
        eventType = eventTypeParam;
        responseError = null;
    }

    @Override
    public void onError(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        ErrorInfo errorInfo = null;
        if (response != null) {
            try {
                // parseErrorInfo runs isValidResponse again, so afterwards responseError describes
                // this failed response. If the XML body cannot be parsed, the raw body text and
                // status code are used instead.
                errorInfo = parseErrorInfo(response);
            } catch (MAISParserException e) {
                errorInfo = new ErrorInfo();
                errorInfo.setStatusCode(response.statusCode);
                errorInfo.setStatusMessage(new String(response.data));
            }
        }
        // A VolleyError without a network response reaches the listener with a null ErrorInfo, the
        // error enum derived from the VolleyError, and its cause.
        this.listener.onError(new MAISResponse(this.eventType, errorInfo, NotificationResponseErrorEnum.fromVolleyError(error), error.getCause()));
    }

    // A response is valid when its transaction id header matches the request's and its status is 200 or 204
    public final boolean isValidResponse(NetworkResponse response) {
        // Starts from no error. A missing response or a tid mismatch takes precedence, and the
        // status is checked only when the tid matched, so response is non-null there. Example: a
        // matching tid with status 201 gives INVALID_HTTP_STATUS and false.
        this.responseError = NotificationResponseErrorEnum.NOT_RESPONSE_ERROR;
        boolean isValid = true;
        String tidFromResponse;
        if (response != null) {
            Map<String, String> headers = response.headers;
            tidFromResponse = null;
            if (headers != null) {
                tidFromResponse = headers.get(tidHeaderName);
            }
            if (!TextUtils.equals(tid, tidFromResponse)) {
                this.responseError = NotificationResponseErrorEnum.TID_MISMATCH;
            }
        } else {
            this.responseError = NotificationResponseErrorEnum.TID_MISMATCH;
        }

        if (NotificationResponseErrorEnum.NOT_RESPONSE_ERROR == this.responseError) {
            int statusCode = response.statusCode;
            if (statusCode != HttpURLConnection.HTTP_OK && statusCode != HttpURLConnection.HTTP_NO_CONTENT) {
                this.responseError = NotificationResponseErrorEnum.INVALID_HTTP_STATUS;
                isValid = false;
            }
        } else {
            isValid = false;
        }
        return isValid;
    }

    public final ErrorInfo parseErrorInfo(NetworkResponse response) throws MAISParserException {
        ErrorInfo errorInfo;
        // A valid response (200 or 204) has its XML body read into ErrorInfo with the status
        // copied in. A null body gives an ErrorInfo carrying only the status.
        if (isValidResponse(response)) {
            byte[] data = response.data;
            int statusCode = response.statusCode;
            if (data != null) {
                try {
                    Persister persister = new Persister();
                    String value = new String(response.data);
                    errorInfo = persister.read(ErrorInfo.class, value);
                    errorInfo.setStatusCode(statusCode);
                } catch (Exception e) {
                    e.getMessage();
                    Utils.logIfEnabled();
                    // Any parse exception is wrapped so that callers can fall back, as onError
                    // does.
                    throw new MAISParserException(MAISEventEnum.XML_PARSER_ERROR, e);
                }
            } else {
                errorInfo = new ErrorInfo();
                errorInfo.setStatusCode(statusCode);
            }
        } else {
            errorInfo = new ErrorInfo();
            // A tid mismatch or a missing response gives status -1. A rejected status keeps its
            // real code, for example 500.
            if (response != null && NotificationResponseErrorEnum.TID_MISMATCH != this.responseError) {
                errorInfo.setStatusCode(response.statusCode);
            } else {
                errorInfo.setStatusCode(-1);
            }
        }
        return errorInfo;
    }
}
