/*
 * Reads the body into an EBillEnrollmentDataContainer, which handle stores in the session. A
 * failure status instead yields a BillPayErrorDataContainer with the HTTP status attached.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;

/**
 * Interprets the response from an eBill enrollment request.
 */
public final class EBillEnrollmentResponseHandler extends BillPayErrorResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(EBillEnrollmentDataContainer.class, new String(response.body));
    }
}
