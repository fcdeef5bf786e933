/*
 * Reads a stop e-bill response body into a StopEBillDataContainer through the inherited
 * serializer; errors and status codes follow the inherited bill-pay handling.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.StopEBillDataContainer;

import app.http.HttpResponse;

public final class StopEBillHandler extends BillPayErrorResponseHandler {

    @Override
    public final BaseDataContainer parseContent(HttpResponse response) throws Exception {
        return serializer.read(StopEBillDataContainer.class, new String(response.body));
    }

}
