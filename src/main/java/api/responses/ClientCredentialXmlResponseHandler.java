/*
 * Reads a client-credential response body as an error container, keeps it in lastError and in the
 * session's error store, and returns 2008 from handle; parseError reads errors through the base
 * handler and then localizes their codes.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

import app.banking.AuthResponseMapper;
import app.http.HttpResponse;
import app.session.SessionManager;

public final class ClientCredentialXmlResponseHandler extends ContainerResponseHandler {
    public ErrorDataContainer lastError;

    public ClientCredentialXmlResponseHandler(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public final ErrorDataContainer parseError(HttpResponse httpResponse) throws Exception {
        // Localizing follows the base parse, so callers of parseError only get the already
        // localized codes.
        ErrorDataContainer parseError = super.parseError(httpResponse);
        AuthResponseMapper.localizeErrorCodes(parseError);
        return parseError;
    }

    @Override
    public final BaseDataContainer parseContent(HttpResponse httpResponse) throws Exception {
        return (ErrorDataContainer) serializer.read(ClientCredentialDataContainer.class, new String(httpResponse.content));
    }

    @Override
    public final int handle(HttpResponse httpResponse) throws Exception {
        if (httpResponse.content != null) {
            ErrorDataContainer errorDataContainer = (ErrorDataContainer) parseContent(httpResponse);
            this.lastError = errorDataContainer;
            errorDataContainer.setHttpStatusCode(httpResponse.statusCode);
            // Stored under the status code given to the constructor, while the response's own code
            // goes onto the container above.
            SessionManager.getInstance().putErrorContainer(this.statusCode, this.lastError);
        }
        // Returned whether or not a body was present; with a null body, lastError keeps its
        // earlier value.
        return 2008;
    }
}
