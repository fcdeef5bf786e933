/*
 * Stamps request type 1043 with the generic wait message and carries the customer id, set after
 * construction.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

/**
 * Request for the P2P data changes (1043) of a customer.
 */
public class P2PDataChangesInfoObj extends P2PBaseInfoObj {

    /**
     * Protected, so subclasses can use it directly.
     */
    protected String mFICustomerId;

    public P2PDataChangesInfoObj() {
        setRequestType(1043);
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public void setFICustomerId(String fiCustomerId) {
        mFICustomerId = fiCustomerId;
    }
}
