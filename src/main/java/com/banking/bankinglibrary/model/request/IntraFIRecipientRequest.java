/*
 * Reads one recipient within the institution with a GET under the gateway's signed headers,
 * sending the inherited null body. The URL template is filled from the info object's institution,
 * customer and recipient ids and is shared with the delete request, and the reply goes to the same
 * recipient handler.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.IntraFIRecipientResponseHandler;

/**
 * @description : Get an intra fi recipient
 */

public class IntraFIRecipientRequest extends GatewayServiceRequest {

    public IntraFIRecipientRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String payload) {
        return new IntraFIRecipientResponseHandler();
    }

    @Override
    public String getURL() {
        IntraFIRecipientInfoObj baseObj = (IntraFIRecipientInfoObj)mBaseInfoObj;
        String url = Utils.getFormattedString(R.string.intra_fi_recipient_url, baseObj.getFIID(), baseObj.getFICustomerId(), baseObj.getRecipientId());
        return mStrBaseUrl + url;
    }
}
