/*
 * Parses the FI customer response and records it in two places: on SessionManager.fiCustomer and,
 * through handle, as a session data container.
 */
package api.responses;

import app.http.HttpResponse;
import app.session.SessionManager;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;

public final class FICustomerResponseHandler extends XmlResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        FICustomerDataContainer dataContainer =
            serializer.read(FICustomerDataContainer.class, new String(response.body));
        SessionManager sessionManager = SessionManager.getInstance();
        // The assignment is made while holding SessionManager.LOCK, so it is ordered with other
        // code that locks on it. The return inside the block releases the lock.
        synchronized (SessionManager.LOCK) {
            sessionManager.fiCustomer = dataContainer;
            return dataContainer;
        }
    }
}
