/*
 * Reads a successful RDC transaction response into an RDCTransactionDataContainer, which handle
 * then stores in the session.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCTransactionDataContainer;

public final class RDCTransactionResponseHandler extends XmlResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(RDCTransactionDataContainer.class, new String(response.body));
    }
}
