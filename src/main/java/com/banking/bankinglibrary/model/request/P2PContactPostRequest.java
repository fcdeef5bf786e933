/*
 * Adds a P2P contact with a POST. The URL holds the FIID and customer id from a
 * P2PContactPostInfoObj, and the reply goes to P2PContactResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PContactPostInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.P2PContactResponseHandler;

public class P2PContactPostRequest extends P2PServiceRequest {

    public P2PContactPostRequest() {
        this.setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        // Only the contact inside the info object is serialized, so the FIID and customer id
        // travel in the URL and not in the body.
        return serialize(((P2PContactPostInfoObj)mBaseInfoObj).getContact());
    }

    @Override
    public BaseResponseHandler getResponseHandler(String body) {
        return new P2PContactResponseHandler();
    }

    @Override
    public String getURL() {
        P2PContactPostInfoObj obj = (P2PContactPostInfoObj)mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.p2p_contact_post_url, obj.getFIID(), obj.getFICustomerId());
    }
}
