/*
 * Stamps request type 1032 with the generic wait message and carries the customer id, set after
 * construction.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

/**
 * Request for the P2P user (1032) of a customer.
 */
public class P2PUserInfoObj extends P2PBaseInfoObj {

    /**
     * Protected, so subclasses can read it directly.
     */
    protected String mFICustomerId;

    public P2PUserInfoObj() {
        setRequestType(1032);
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public void setFICustomerId(String fiCustomerId) {
        mFICustomerId = fiCustomerId;
    }
}
