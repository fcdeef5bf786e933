package com.banking.bankinglibrary.model.request.beans;

/**
 * Request info for the out-of-band destinations (phone numbers) of the customer (1047).
 */
public class OOBDestinationsInfoObj extends BaseInfoObj {
    private String mFICustomerId;

    public OOBDestinationsInfoObj() {
        setRequestType(1047);
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public void setFICustomerId(String value) {
        mFICustomerId = value;
    }
}
