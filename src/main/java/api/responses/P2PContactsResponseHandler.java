/*
 * Deserializes a success body into P2PContactsDataContainer XML through the shared Persister;
 * errors use the inherited ContainerResponseHandler parsing.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;

import app.http.HttpResponse;

public final class P2PContactsResponseHandler extends ContainerResponseHandler {
    @Override
    public final BaseDataContainer parseContent(HttpResponse httpResponse) throws Exception {
        return serializer.read(P2PContactsDataContainer.class, new String(httpResponse.content));
    }
}
