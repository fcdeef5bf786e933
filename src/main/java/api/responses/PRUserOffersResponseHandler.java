/*
 * Reads a successful user offers response into a PRUserOffersDataContainer. The inherited handle
 * stores the non-null result in the session.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PRUserOffersDataContainer;

/**
 * Interprets user offer responses into {@link PRUserOffersDataContainer}.
 */
public final class PRUserOffersResponseHandler extends XmlResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(PRUserOffersDataContainer.class, new String(response.body));
    }
}
