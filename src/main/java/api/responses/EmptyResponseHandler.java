/*
 * Discards any success body and yields null; error handling is inherited from
 * ErrorResponseHandler.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import app.http.HttpResponse;

public final class EmptyResponseHandler extends ErrorResponseHandler {
    @Override
    public final BaseDataContainer parseContent(HttpResponse httpResponse) {
        return null;
    }
}
