/*
 * Handles the FI customer disclosure response with the inherited error handling.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDisclosureDataContainer;

public final class FICustomerDisclosureResponseHandler extends XmlResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        // The body is ignored. A new, empty container is returned, and handle stores it in the
        // session.
        FICustomerDisclosureDataContainer ficustomerdisclosuredata = new FICustomerDisclosureDataContainer();
        return ficustomerdisclosuredata;
    }
}
