package results;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;
import com.di.mobilesdk.bp.addpayee.events.BillPayEventType;

/**
 * A call that failed on the network (no connection, timeout).
 */
public class NetworkErrorResult extends ErrorResult {
    public NetworkErrorResult(final ErrorType errorType, final Throwable cause) {
        super(BillPayEventType.NETWORK_ERROR, errorType, cause);
    }
}
