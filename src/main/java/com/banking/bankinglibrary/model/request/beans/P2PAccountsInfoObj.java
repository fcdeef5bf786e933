/*
 * Stamps request type 1034 with the generic wait message and carries the customer id, which is set
 * after construction.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

/**
 * Request for the P2P accounts (1034) of a customer.
 */
public class P2PAccountsInfoObj extends P2PBaseInfoObj {

    /**
     * Protected, so subclasses can read it directly.
     */
    protected String mFICustomerId;

    public P2PAccountsInfoObj() {
        setRequestType(1034);
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public void setFICustomerId(String fiCustomerId) {
        mFICustomerId = fiCustomerId;
    }
}
