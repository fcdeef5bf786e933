/*
 * Fetches P2P institution details with a GET whose URL template takes only the FIID from a
 * P2PFIInfoObj and no customer id. The reply goes to P2PFIResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PFIInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.P2PFIResponseHandler;

/**
 * Get FI request
 */
public class P2PFIRequest extends P2PServiceRequest {

    public P2PFIRequest() {
        this.setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String body) {
        return new P2PFIResponseHandler();
    }

    @Override
    public String getURL() {
        P2PFIInfoObj obj = (P2PFIInfoObj)mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.p2p_fi_url, obj.getFIID());
    }
}
