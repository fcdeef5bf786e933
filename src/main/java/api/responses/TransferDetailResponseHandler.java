/*
 * Parses a success body as TransferDetailDataContainer XML via the shared Persister; error bodies
 * use the inherited ContainerResponseHandler parsing.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;

import app.http.HttpResponse;

public final class TransferDetailResponseHandler extends ContainerResponseHandler {
    @Override
    public final BaseDataContainer parseContent(HttpResponse httpResponse) throws Exception {
        return serializer.read(TransferDetailDataContainer.class, new String(httpResponse.content));
    }
}
