/*
 * Polls P2P data changes with a GET to the base URL plus a template filled with the FIID and
 * customer id from a P2PDataChangesInfoObj. The reply is parsed by P2PDataChangesResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PDataChangesInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.P2PDataChangesResponseHandler;

public class P2PDataChangesRequest extends P2PServiceRequest {

    public P2PDataChangesRequest() {
        this.setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String body) {
        return new P2PDataChangesResponseHandler();
    }

    @Override
    public String getURL() {
        P2PDataChangesInfoObj obj = (P2PDataChangesInfoObj)mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.p2p_datachanges_url, obj.getFIID(), obj.getFICustomerId());
    }
}
