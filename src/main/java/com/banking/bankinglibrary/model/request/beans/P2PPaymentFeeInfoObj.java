package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

/**
 * Request for the fees (1038) of a payment, whose amount and account come in the request bundle.
 */
public class P2PPaymentFeeInfoObj extends P2PBaseInfoObj {

    protected String mFICustomerId;

    public P2PPaymentFeeInfoObj() {
        setRequestType(1038);
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public void setFICustomerId(String fiCustomerId) {
        mFICustomerId = fiCustomerId;
    }
}
