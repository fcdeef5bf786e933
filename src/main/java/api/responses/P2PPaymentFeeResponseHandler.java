/*
 * Reads a successful P2P payment fee response into a P2PPaymentFeeDataContainer. The inherited
 * handle then stores it in the session, and errors use the inherited parseError.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentFeeDataContainer;

/**
 * Transforms the HTTP response into an XML data container.
 */
public final class P2PPaymentFeeResponseHandler extends XmlResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(P2PPaymentFeeDataContainer.class, new String(response.body));
    }
}
