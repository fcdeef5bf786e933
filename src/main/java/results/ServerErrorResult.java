package results;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorTag;
import com.di.mobilesdk.bp.addpayee.events.BillPayEventType;

/**
 * The service refused the payee; carries its error and validation errors.
 */
public class ServerErrorResult extends Result {
    public final ErrorTag errorTag;

    public ServerErrorResult(final ErrorTag errorTag) {
        super(BillPayEventType.ADD_PAYEE_FAILURE);
        this.errorTag = errorTag;
    }
}
