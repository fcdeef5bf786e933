/*
 * Reads a success body as P2PAccountsDataContainer XML with the shared Persister; error bodies
 * follow the inherited ContainerResponseHandler parsing.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountsDataContainer;

import app.http.HttpResponse;

public final class P2PAccountsResponseHandler extends ContainerResponseHandler {
    @Override
    public final BaseDataContainer parseContent(HttpResponse httpResponse) throws Exception {
        return serializer.read(P2PAccountsDataContainer.class, new String(httpResponse.content));
    }
}
