package results;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;
import com.di.mobilesdk.bp.addpayee.events.BillPayEventType;

/**
 * A reply that belongs to another request (its transaction id does not match).
 */
public class CrossTalkErrorResult extends ErrorResult {
    public CrossTalkErrorResult(final ErrorType errorType, final Throwable cause) {
        super(BillPayEventType.CROSS_TALK_ERROR, errorType, cause);
    }
}
