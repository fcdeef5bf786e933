/*
 * Reads a successful payment rule response into a PaymentRuleDataContainer. Errors are parsed in
 * the bill pay error format.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRuleDataContainer;

public final class PaymentRuleResponseHandler extends BillPayErrorResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(PaymentRuleDataContainer.class, new String(response.body));
    }
}
