package com.banking.bankinglibrary.model.request.beans;

/**
 * Reads the FI customer (request 1046); FI id and customer id fill the URL.
 */
public class FiCustomerInfoObj extends BaseInfoObj {

    private String mFIID;
    private String mFICustomerId;

    public FiCustomerInfoObj() {
        setRequestType(1046);
    }

    public String getFIID() {
        return mFIID;
    }

    public void setFIID(String fiid) {
        mFIID = fiid;
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public void setFICustomerId(String fiCustomerId) {
        mFICustomerId = fiCustomerId;
    }
}
