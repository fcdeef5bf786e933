/*
 * Fetches one page of P2P contacts with a GET built from a P2PContactsInfoObj, and parses the
 * reply with P2PContactsResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PContactsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.P2PContactsResponseHandler;

public class P2PContactsRequest extends P2PServiceRequest {

    public P2PContactsRequest() {
        this.setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String body) {
        return new P2PContactsResponseHandler();
    }

    @Override
    public String getURL() {
        P2PContactsInfoObj obj = (P2PContactsInfoObj)mBaseInfoObj;
        // The template receives five arguments in this order: FIID, customer id, page offset, page
        // limit and the total-count flag. Its placeholders must follow the same order.
        String query = Utils.getFormattedString(R.string.p2p_contacts_url, obj.getFIID(), obj.getFICustomerId(), obj.getPageOffset(), obj.getPageLimit(), obj.isReturnTotalContactCount());
        return mStrBaseUrl + query;
    }
}
