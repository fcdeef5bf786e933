/*
 * Deletes one recipient within the institution with a DELETE under the gateway's signed headers.
 * The institution, customer and recipient ids come from the info object and fill the same URL
 * template the single-recipient GET uses, so only the method type tells the two calls apart. The
 * recipient handler reads the reply.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.IntraFIRecipientResponseHandler;

public class IntraFIRecipientDeleteRequest extends GatewayServiceRequest {

    public IntraFIRecipientDeleteRequest() {
        setMethodType(REQUEST_METHOD_DELETE);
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
