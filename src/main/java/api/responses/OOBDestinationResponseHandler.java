/*
 * Parses a success body as OOBDestinationDataContainer XML via the shared Persister; error bodies
 * use the inherited ContainerResponseHandler parsing.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.OOBDestinationDataContainer;

import app.http.HttpResponse;

public final class OOBDestinationResponseHandler extends ContainerResponseHandler {
    @Override
    public final BaseDataContainer parseContent(HttpResponse httpResponse) throws Exception {
        return serializer.read(OOBDestinationDataContainer.class, new String(httpResponse.content));
    }
}
