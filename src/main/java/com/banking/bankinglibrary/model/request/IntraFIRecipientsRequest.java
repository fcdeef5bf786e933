package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.IntraFIRecipientsHandler;

public class IntraFIRecipientsRequest extends GatewayServiceRequest {

    /**
     * Lists all intra-FI recipients of a customer with a get request.
     */
    public IntraFIRecipientsRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String payload) {
        return new IntraFIRecipientsHandler();
    }

    @Override
    public String getURL() {
        // Usage of intra fi recipient Info as the intra fi recipients does not
        // have any content of its own
        IntraFIRecipientInfoObj baseObj = (IntraFIRecipientInfoObj)mBaseInfoObj;
        // Only FIID and customer id are used; any recipient id on the info object is ignored.
        String url = Utils.getFormattedString(R.string.intra_fi_recipients_url, baseObj.getFIID(), baseObj.getFICustomerId());
       return mStrBaseUrl + url;
    }
}
