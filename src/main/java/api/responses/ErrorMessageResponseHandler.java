/*
 * Replaces the base handle. It never parses a success body, and on failure it stores the raw body
 * text as the error message.
 */
package api.responses;

import app.http.HttpResponse;
import app.session.SessionManager;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

/**
 * Interprets responses that only contain message body information.
 */
public final class ErrorMessageResponseHandler extends XmlResponseHandler {
    @Override
    public int handle(HttpResponse response) throws Exception {
        // A success status returns this value and leaves the session unchanged.
        int result = 2002;
        if (!BaseResponseHandler.isSuccessStatus(response)) {
            ErrorDataContainer dataContainer = new ErrorDataContainer();
            dataContainer.setHttpStatusCode(response.httpStatusCode);
            // With no body, the container carries only the status code.
            if (response.body != null) {
                dataContainer.setErrorMessage(new String(response.body));
            }

            // The container is stored under the fixed key 1071, not the response's resultCode as
            // the base handle does.
            SessionManager.getInstance().putErrorContainer(1071, dataContainer);
            result = 2008;
        }

        return result;
    }
}
