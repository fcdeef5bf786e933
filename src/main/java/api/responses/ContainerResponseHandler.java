/*
 * Base for XML-bodied handlers: one static Persister is shared by every subclass, and error bodies
 * become an ErrorDataContainer.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

import org.simpleframework.xml.core.Persister;

import app.http.HttpResponse;

public abstract class ContainerResponseHandler extends BaseResponseHandler {
    public static final Persister serializer = new Persister();

    @Override
    public ErrorDataContainer parseError(HttpResponse httpResponse) throws Exception {
        ErrorDataContainer errorDataContainer = serializer.read(ErrorDataContainer.class, new String(httpResponse.content));
        // Adds the status code taken from the response object rather than from the XML.
        errorDataContainer.setHttpStatusCode(httpResponse.statusCode);
        return errorDataContainer;
    }
}
