package results;

import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeResponseTag;
import com.di.mobilesdk.bp.addpayee.events.BillPayEventType;

/**
 * The payee was added; carries the payee the service created.
 */
public class AddPayeeResult extends Result {
    public final PayeeResponseTag payeeResponse;

    public AddPayeeResult(final PayeeResponseTag payeeResponse) {
        super(BillPayEventType.ADD_PAYEE_SUCCESS);
        this.payeeResponse = payeeResponse;
    }
}
