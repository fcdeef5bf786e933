/*
 * Sends a P2P payment with a POST of the serialized P2PPaymentPostInfoObj. It is the base for the
 * cancel, fee, continue and fail requests, which keep its body and change only the URL, headers or
 * handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentPostInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.P2PSendMoneyPaymentResponseHandler;

public class P2PPaymentPostRequest extends P2PServiceRequest {

    public P2PPaymentPostRequest() {
        this.setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        P2PPaymentPostInfoObj infoObj = (P2PPaymentPostInfoObj)mBaseInfoObj;
        // The info object's FIID is overwritten with the configured one before serializing, so any
        // later getURL call on the same object reads this value too.
        infoObj.setFIID(Utils.getStringResource(R.string.fiid));
        return serialize(infoObj);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String body) {
        return new P2PSendMoneyPaymentResponseHandler();
    }

    @Override
    public String getURL() {
        P2PPaymentPostInfoObj obj = (P2PPaymentPostInfoObj)mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.p2p_add_payment_url, obj.getFIID(), obj.getFICustomerId());
    }
}
