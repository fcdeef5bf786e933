/*
 * Parses a send-money response but hands back only the single payment inside it, not the wrapper
 * container.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PSendMoneyDataContainer;

public final class P2PSendMoneyPaymentResponseHandler extends XmlResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        // single payment, remove root element from result.
        P2PSendMoneyDataContainer dataContainer = serializer.read(P2PSendMoneyDataContainer.class, new String(response.body));
        // If getPayment returns null, handle stores nothing in the session.
        return dataContainer.getPayment();
    }
}
