/*
 * Reads a view e-bill response body into a ViewEBillDataContainer through the inherited
 * serializer; error responses go through the inherited bill-pay error handling.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ViewEBillDataContainer;

import app.http.HttpResponse;

public final class ViewEBillHandler extends BillPayErrorResponseHandler {

    @Override
    public final BaseDataContainer parseContent(HttpResponse response) throws Exception {
        return serializer.read(ViewEBillDataContainer.class, new String(response.body));
    }

}
