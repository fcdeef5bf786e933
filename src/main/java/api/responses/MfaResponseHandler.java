package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;

/**
 * Maps the response to an {@link MFADataContainer}.
 */
public final class MfaResponseHandler extends XmlResponseHandler {
    /**
     * Transforms the response into MFA data container.
     *
     * @param response a non-null response
     */
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        // The body is decoded with the platform default charset before XML parsing.
        return serializer.read(MFADataContainer.class, new String(response.body));
    }
}
