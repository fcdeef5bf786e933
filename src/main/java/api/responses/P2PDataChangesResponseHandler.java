/*
 * Reads a success body as P2PDataChangesContainer XML with the shared Persister; error bodies go
 * through the inherited ContainerResponseHandler parsing.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PDataChangesContainer;

import app.http.HttpResponse;

public final class P2PDataChangesResponseHandler extends ContainerResponseHandler {
    @Override
    public final BaseDataContainer parseContent(HttpResponse httpResponse) throws Exception {
        return serializer.read(P2PDataChangesContainer.class, new String(httpResponse.content));
    }
}
