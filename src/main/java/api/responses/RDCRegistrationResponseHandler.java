/*
 * Parses an RDC registration response and adopts the session id it carries as the current session
 * key.
 */
package api.responses;

import android.text.TextUtils;

import app.http.HttpResponse;
import app.session.SessionManager;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;

public final class RDCRegistrationResponseHandler extends XmlResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        RDCRegistrationDataContainer dataContainer =
            serializer.read(RDCRegistrationDataContainer.class, new String(response.body));

        String sessionKey = dataContainer.getSessionId();
        // The key is replaced only when the id is non-null and non-empty. Otherwise the previous
        // key stays in place.
        if (!TextUtils.isEmpty(sessionKey)) {
            SessionManager.getInstance().sessionKey = sessionKey;
        }

        return dataContainer;
    }
}
