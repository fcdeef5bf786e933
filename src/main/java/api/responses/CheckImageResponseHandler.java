/*
 * Reads a success body as CheckImageDataContainer XML via the shared Persister; failures use the
 * XML error parsing inherited from ContainerResponseHandler.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.CheckImageDataContainer;

import app.http.HttpResponse;

public final class CheckImageResponseHandler extends ContainerResponseHandler {
    @Override
    public final BaseDataContainer parseContent(HttpResponse httpResponse) throws Exception {
        return serializer.read(CheckImageDataContainer.class, new String(httpResponse.content));
    }
}
