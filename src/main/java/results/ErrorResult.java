package results;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;
import com.di.mobilesdk.bp.addpayee.events.BillPayEventType;

/**
 * A call that failed inside the app (parse or input error), with the step it failed in and the
 * cause.
 */
public class ErrorResult extends Result {
    public final ErrorType errorType;
    public final Throwable cause;

    public ErrorResult(final ErrorType errorType, final Throwable cause) {
        this(BillPayEventType.INTERNAL_ERROR, errorType, cause);
    }

    protected ErrorResult(final BillPayEventType eventType, final ErrorType errorType, final Throwable cause) {
        super(eventType);
        this.errorType = errorType;
        this.cause = cause;
    }
}
