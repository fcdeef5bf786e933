/*
 * Parses a payee history response and tags the result with the payee id supplied when the handler
 * was built. Errors follow the bill pay format.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeHistoryDataContainer;

/**
 * Interprets a successful response from a payee history search.
 */
public final class BillPayPayeeHistoryResponseHandler extends BillPayErrorResponseHandler {
    /**
     * Fixed for the life of the handler, so each request for a different payee needs a new
     * handler.
     */
    public final String payeeId;

    public BillPayPayeeHistoryResponseHandler(String payeeId) {
        this.payeeId = payeeId;
    }

    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        BillPayPayeeHistoryDataContainer dataContainer =
            serializer.read(BillPayPayeeHistoryDataContainer.class, new String(response.body));
        // The id is set as given, including null.
        dataContainer.setPayeeId(this.payeeId);
        return dataContainer;
    }
}
