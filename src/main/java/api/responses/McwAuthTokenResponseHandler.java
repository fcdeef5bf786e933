/*
 * Handles a JSON auth-token response with Gson and overrides the whole handle flow: it returns
 * 2002 or 2008 and places either the parsed container or an error container into the
 * SessionManager.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MCW.MCWAuthTokenDataContainer;
import com.google.gson.GsonBuilder;

import app.http.HttpResponse;
import app.session.SessionManager;

public final class McwAuthTokenResponseHandler extends ContainerResponseHandler {
    @Override
    public final BaseDataContainer parseContent(HttpResponse httpResponse) throws Exception {
        // Uses Gson on a JSON body, unlike the XML Persister of the sibling handlers.
        return (BaseDataContainer) new GsonBuilder().create().fromJson(new String(httpResponse.content), MCWAuthTokenDataContainer.class);
    }

    @Override
    public final int handle(HttpResponse httpResponse) throws Exception {
        int result;
        // Failure gives 2008; the error container is filled in and put in the session.
        if (!BaseResponseHandler.isSuccessStatus(httpResponse)) {
            result = 2008;
            ErrorDataContainer errorDataContainer = new ErrorDataContainer();
            errorDataContainer.setHttpStatusCode(httpResponse.statusCode);
            if (httpResponse.content != null) {
                // The raw body text becomes the error message as-is; it is not parsed as XML the
                // way the inherited parseError would do.
                errorDataContainer.setErrorMessage(new String(httpResponse.content));
            }
            SessionManager.getInstance().putErrorContainer(httpResponse.resultCode, errorDataContainer);
        } else {
            result = 2002;
            // A success with no body, or one parsing to null, still returns 2002 but stores
            // nothing.
            if (httpResponse.content != null) {
                BaseDataContainer parseContent = parseContent(httpResponse);
                if (parseContent != null) {
                    SessionManager.getInstance().putDataContainer(parseContent);
                }
            }
        }
        return result;
    }
}
