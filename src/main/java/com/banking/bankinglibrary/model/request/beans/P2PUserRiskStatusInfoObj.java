/*
 * Stamps request type 1056 with the generic wait message and carries the customer id, set after
 * construction.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

/**
 * Request for the risk status of the P2P user (1056).
 */
public class P2PUserRiskStatusInfoObj extends P2PBaseInfoObj {

    /**
     * Protected, so subclasses can read it directly.
     */
    protected String mFICustomerId;

    public P2PUserRiskStatusInfoObj() {
        setRequestType(1056);
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public void setFICustomerId(String fiCustomerId) {
        mFICustomerId = fiCustomerId;
    }
}
