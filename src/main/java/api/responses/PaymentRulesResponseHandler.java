/*
 * Parses a payment rules response and tags it with the payee id given at construction, so the
 * stored container records which payee it belongs to.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;

public final class PaymentRulesResponseHandler extends BillPayErrorResponseHandler {
    public final String payeeId;

    public PaymentRulesResponseHandler(String payeeId) {
        this.payeeId = payeeId;
    }

    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        PaymentRulesDataContainer dataContainer =
            serializer.read(PaymentRulesDataContainer.class, new String(response.body));
        // The id is copied as given, null included. It is not checked against anything in the
        // body.
        dataContainer.setPayeeId(payeeId);
        return dataContainer;
    }
}
