/*
 * Reads a successful payee response into a PayeeDataContainer. Failure bodies become
 * BillPayErrorDataContainer through the inherited parseError.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;

public final class PayeeResponseHandler extends BillPayErrorResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(PayeeDataContainer.class, new String(response.body));
    }
}
