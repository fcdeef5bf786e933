package com.banking.bankinglibrary.model.request.beans;

/**
 * Request info for the business user access list (2018): FIID and customer id.
 */
public class UserAccessInfoObj extends BaseInfoObj {
    private String mFIID;
    private String mFICustomerId;

    public UserAccessInfoObj() {
        setRequestType(2018);
    }

    public String getFIID() {
        return mFIID;
    }

    public void setFIID(String value) {
        mFIID = value;
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public void setFICustomerId(String value) {
        mFICustomerId = value;
    }
}
