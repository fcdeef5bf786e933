/*
 * Reads a successful RDC get-image response into an RDCGetImageDataContainer for handle to store.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetImageDataContainer;

public final class RDCGetImageResponseHandler extends XmlResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(RDCGetImageDataContainer.class, new String(response.body));
    }
}
