/*
 * Turns a success body into a BusinessDateDataContainer through the shared XML Persister, leaving
 * error handling to the inherited BillPayErrorResponseHandler behaviour.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BusinessDateDataContainer;

import app.http.HttpResponse;

public final class BusinessDateResponseHandler extends BillPayErrorResponseHandler {
    @Override
    public final BaseDataContainer parseContent(HttpResponse httpResponse) throws Exception {
        return serializer.read(BusinessDateDataContainer.class, new String(httpResponse.content));
    }
}
