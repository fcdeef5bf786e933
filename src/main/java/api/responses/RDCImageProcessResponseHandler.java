/*
 * Handles RDC image processing responses with RDC-specific error parsing. On success it stores the
 * parsed container and may replace the session key carried in the body.
 */
package api.responses;

import android.text.TextUtils;

import app.http.HttpResponse;
import app.session.SessionManager;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageProcessDataContainer;

public final class RDCImageProcessResponseHandler extends XmlResponseHandler {
    @Override
    public ErrorDataContainer parseError(HttpResponse response) throws Exception {
        RDCErrorDataContainer result = serializer.read(RDCErrorDataContainer.class, new String(response.body));
        result.setHttpStatusCode(response.httpStatusCode);
        return result;
    }

    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        RDCImageProcessDataContainer imageProcessDataContainer =
            serializer.read(RDCImageProcessDataContainer.class, new String(response.body));

        String sessionKey = imageProcessDataContainer.getSessionId();
        // TextUtils.isEmpty is true for both null and "", so a response without a session id keeps
        // the existing session key rather than clearing it.
        if (!TextUtils.isEmpty(sessionKey)) {
            SessionManager.getInstance().sessionKey = sessionKey;
        }

        return imageProcessDataContainer;
    }
}
