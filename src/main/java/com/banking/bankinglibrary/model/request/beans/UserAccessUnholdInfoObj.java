/*
 * Carries the institution ID, the customer ID and the user to release for request 2019. It mirrors
 * the hold bean field for field and differs only in request type. No value is validated, and an
 * unset field stays null.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Request info to release a business user from hold (2019).
 */
public class UserAccessUnholdInfoObj extends BaseInfoObj {
    private String mFIID;
    private String mFICustomerId;
    /**
     * This is the user being released, which is separate from the customer the request runs under.
     */
    private String mUserId;

    public UserAccessUnholdInfoObj() {
        setRequestType(2019);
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
