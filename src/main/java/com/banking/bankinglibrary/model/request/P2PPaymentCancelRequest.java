/*
 * Cancels a P2P payment by reusing P2PPaymentPostRequest's POST method, serialized body and
 * response handler. Only the URL changes, to the cancel template filled with the FIID and customer
 * id.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentCancelInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class P2PPaymentCancelRequest extends P2PPaymentPostRequest {

    @Override
    public String getURL() {
        P2PPaymentCancelInfoObj obj = (P2PPaymentCancelInfoObj)mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.p2p_payment_cancel_url, obj.getFIID(), obj.getFICustomerId());
    }
}
