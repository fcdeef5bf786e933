/*
 * Reads a successful bill pay eBill response body into a BillPayEBillDataContainer. On a failure
 * status, handle uses the inherited BillPayErrorDataContainer parsing.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayEBillDataContainer;

/**
 * Parses bill pay eBill responses into {@link BillPayEBillDataContainer}.
 */
public final class BillPayEBillResponseHandler extends BillPayErrorResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        // Called only for a success status with a non-null body.
        return serializer.read(BillPayEBillDataContainer.class, new String(response.body));
    }
}
