/*
 * Reads a successful response body into a P2PFIDataContainer. The inherited handle stores it in
 * the session when non-null.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;

public final class P2PFIResponseHandler extends XmlResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(P2PFIDataContainer.class, new String(response.body));
    }
}
