/*
 * Requests the fee for a P2P payment by posting the same serialized payment body as
 * P2PPaymentPostRequest to the fee URL. The reply is parsed by P2PPaymentFeeResponseHandler in
 * place of the send-money handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentPostInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.P2PPaymentFeeResponseHandler;

public class P2PPaymentFeeRequest extends P2PPaymentPostRequest {

    @Override
    public BaseResponseHandler getResponseHandler(String body) {
        return new P2PPaymentFeeResponseHandler();
    }

    @Override
    public String getURL() {
        P2PPaymentPostInfoObj obj = (P2PPaymentPostInfoObj)mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.p2p_payment_fee_url, obj.getFIID(), obj.getFICustomerId());
    }
}
