/*
 * Reads a successful response body into an InitOOBDataContainer. The inherited handle stores the
 * non-null result in the session.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.InitOOBDataContainer;

public final class InitOOBResponseHandler extends XmlResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(InitOOBDataContainer.class, new String(response.body));
    }
}
