/*
 * Lists P2P accounts with a GET to the base URL plus a template filled with the FIID and customer
 * id from a P2PAccountsInfoObj. The P2P headers and the optional simulator base URL come from
 * P2PServiceRequest.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PAccountsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.P2PAccountsResponseHandler;

public class P2PAccountsRequest extends P2PServiceRequest {

    public P2PAccountsRequest() {
        this.setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String body) {
        return new P2PAccountsResponseHandler();
    }

    @Override
    public String getURL() {
        P2PAccountsInfoObj obj = (P2PAccountsInfoObj)mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.p2p_accounts_url, obj.getFIID(), obj.getFICustomerId());
    }
}
