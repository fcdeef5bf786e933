/*
 * Reads a successful RDC accept-registration response into an RDCAcceptRegistrationDataContainer,
 * which handle stores in the session.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAcceptRegistrationDataContainer;

public final class RDCAcceptRegistrationResponseHandler extends XmlResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(RDCAcceptRegistrationDataContainer.class, new String(response.body));
    }
}
