/*
 * Reads a successful expedited payment options response into an
 * ExpeditedPaymentOptionsDataContainer. Failures are parsed in the bill pay error format.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedPaymentOptionsDataContainer;

public final class ExpeditedPaymentOptionsResponseHandler extends BillPayErrorResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(ExpeditedPaymentOptionsDataContainer.class, new String(response.body));
    }
}
