/*
 * Deserializes a success body as a BillsDataChangeContainer XML document with the shared
 * Persister; error bodies are handled by the inherited BillPayErrorResponseHandler logic.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillsDataChangeContainer;

import app.http.HttpResponse;

public final class BillsDataChangeResponseHandler extends BillPayErrorResponseHandler {
    @Override
    public final BaseDataContainer parseContent(HttpResponse httpResponse) throws Exception {
        return serializer.read(BillsDataChangeContainer.class, new String(httpResponse.content));
    }
}
