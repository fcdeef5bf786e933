/*
 * Fetches one page of P2P payments with a GET. The URL template takes the FIID, customer id, page
 * offset, page limit and total-count flag from a P2PPaymentsInfoObj, in that order, and the reply
 * goes to P2PPaymentsResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.P2PPaymentsResponseHandler;

public class P2PPaymentsRequest extends P2PServiceRequest {

    public P2PPaymentsRequest() {
        this.setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String body) {
        return new P2PPaymentsResponseHandler();
    }

    @Override
    public String getURL() {
        P2PPaymentsInfoObj obj = (P2PPaymentsInfoObj)mBaseInfoObj;
        String query = Utils.getFormattedString(R.string.p2p_payments_url, obj.getFIID(), obj.getFICustomerId(), obj.getPageOffset(), obj.getPageLimit(), obj.isReturnTotalContactCount());
        return mStrBaseUrl + query;
    }
}
