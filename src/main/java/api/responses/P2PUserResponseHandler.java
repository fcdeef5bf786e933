/*
 * Reads a successful P2P user response into a P2PUserDataContainer. The inherited handle places it
 * in the session.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;

public final class P2PUserResponseHandler extends XmlResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(P2PUserDataContainer.class, new String(response.body));
    }
}
