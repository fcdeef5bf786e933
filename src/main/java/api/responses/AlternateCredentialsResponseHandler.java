/*
 * Reads a successful response body into an AlternateCredentialsDataContainer. The inherited handle
 * stores a non-null result in the session through putDataContainer.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.AlternateCredentialsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.utils.Utils;

public final class AlternateCredentialsResponseHandler extends XmlResponseHandler {
    /**
     * Transforms the HTTP response into an XML data container.
     */
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        String xml = new String(response.body);
        Utils.logIfEnabled();
        // The bytes are decoded again with the platform default charset, because no charset is
        // given to the String constructor.
        return serializer.read(AlternateCredentialsDataContainer.class, new String(response.body));
    }
}
