/*
 * Carries the institution ID, the customer ID and the user to hold for request 2020. It has the
 * same fields as the release bean and differs only in request type. No value is validated, and an
 * unset field stays null.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Request info to put a business user on hold (2020).
 */
public class UserAccessHoldInfoObj extends BaseInfoObj {
    private String mFIID;
    private String mFICustomerId;
    /**
     * This is the user being held, which is separate from the customer the request runs under.
     */
    private String mUserId;

    public UserAccessHoldInfoObj() {
        setRequestType(2020);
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

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String value) {
        mUserId = value;
    }
}
