package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.DeletePaymentRuleDataContainer;

/**
 * Handles the response following a payment rule deletion.
 * <p/>
 * Parses the response into {@link DeletePaymentRuleDataContainer}
 */
public final class DeletePaymentRuleResponseHandler extends BillPayErrorResponseHandler {
    /**
     * Reads the body as a DeletePaymentRuleDataContainer; errors are parsed by the bill pay parent
     * class.
     */
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(DeletePaymentRuleDataContainer.class, new String(response.body));
    }
}
