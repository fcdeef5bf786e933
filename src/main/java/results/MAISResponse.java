/*
 * Failed MAIS call. Only the four-argument constructor assigns the fields; the shorter ones pass
 * null for missing parts and NOT_RESPONSE_ERROR as the failure kind.
 */
package results;

import com.banking.bankinglibrary.notifications.helper.ErrorInfo;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

import e4.SubscriptionDetail;

/**
 * Failed outcome of a MAIS request: the operation, the server's error info if any, the kind of
 * failure and its cause. detail names the subscription concerned, when known.
 */
public class MAISResponse {
    public final MAISEventEnum type;
    public final ErrorInfo errorInfo;
    public final NotificationResponseErrorEnum errorType;
    public final Throwable cause;
    /**
     * detail is the only mutable field. It stays null until a caller sets it after construction.
     */
    public SubscriptionDetail detail;

    public MAISResponse(MAISEventEnum type, ErrorInfo errorInfo,
            NotificationResponseErrorEnum errorType, Throwable cause) {
        this.type = type;
        this.errorInfo = errorInfo;
        // A null errorType is replaced by NOT_RESPONSE_ERROR, so getResponseError never returns
        // null. For example, new MAISResponse(GET_MESSAGES, null, null, e) reports
        // NOT_RESPONSE_ERROR.
        this.errorType = null != errorType ? errorType
                : NotificationResponseErrorEnum.NOT_RESPONSE_ERROR;
        this.cause = cause;
    }

    public MAISResponse(MAISEventEnum type, NotificationResponseErrorEnum errorType) {
        this(type, null, errorType, null);
    }

    public MAISResponse(MAISEventEnum type, Throwable cause) {
        this(type, null, NotificationResponseErrorEnum.NOT_RESPONSE_ERROR, cause);
    }

    public MAISResponse(MAISEventEnum type) {
        this(type, null, NotificationResponseErrorEnum.NOT_RESPONSE_ERROR, null);
    }

    public MAISEventEnum getType() {
        return type;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public NotificationResponseErrorEnum getResponseError() {
        return errorType;
    }

    public Throwable getCause() {
        return cause;
    }

    @Override
    public String toString() {
        // getSimpleName makes subclasses such as MAISExceptionResult print their own class name.
        return getClass().getSimpleName() + "{type=" + type + ", errorInfo=" + errorInfo
                + ", errorType=" + errorType + ", cause=" + cause + ", detail=" + detail
                + '}';
    }
}
