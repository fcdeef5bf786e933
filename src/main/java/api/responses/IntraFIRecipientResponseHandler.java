/*
 * Reads a successful intra-FI recipient response into an IntraFIRecipientDataContainer for handle
 * to store in the session.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientDataContainer;

public final class IntraFIRecipientResponseHandler extends XmlResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(IntraFIRecipientDataContainer.class, new String(response.body));
    }
}
