package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;

/**
 * Parses HTTP responses into {@link Disclosure} containers.
 * <p/>
 * Light wrapper around {@link XmlResponseHandler}.
 */
public final class DisclosureResponseHandler extends XmlResponseHandler {
    /**
     * Maps the body to a Disclosure container; error responses use the inherited parsing.
     */
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return serializer.read(Disclosure.class, new String(response.body));
    }
}
