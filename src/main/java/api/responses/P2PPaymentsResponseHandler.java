/*
 * Reads a successful P2P payments response into a P2PPaymentsDataContainer, which handle stores in
 * the session.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;

public final class P2PPaymentsResponseHandler extends XmlResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(P2PPaymentsDataContainer.class, new String(response.body));
    }
}
