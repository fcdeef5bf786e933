/*
 * Reads a successful funding account response into a FundingAccountDataContainer, which handle
 * then stores in the session.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FundingAccountDataContainer;

public final class FundingAccountResponseHandler extends XmlResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(FundingAccountDataContainer.class, new String(response.body));
    }
}
