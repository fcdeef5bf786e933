/*
 * Reads a successful response body into an EBillsDataContainer for handle to store in the session.
 * Errors use the bill pay error format.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EBillsDataContainer;

/**
 * Transforms HTTP responses into {@link EBillsDataContainer}.
 */
public final class EBillsResponseHandler extends BillPayErrorResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(EBillsDataContainer.class, new String(response.body));
    }
}
