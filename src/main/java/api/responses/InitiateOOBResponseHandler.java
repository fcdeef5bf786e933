/*
 * Reads a successful response body into an InitiateOOBDataContainer, which the inherited handle
 * places in the session.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.InitiateOOBDataContainer;

public final class InitiateOOBResponseHandler extends XmlResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(InitiateOOBDataContainer.class, new String(response.body));
    }
}
