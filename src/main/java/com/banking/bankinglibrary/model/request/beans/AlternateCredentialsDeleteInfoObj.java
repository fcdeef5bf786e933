/*
 * Holds the three ids that identify the alternate credential to delete. The constructor sets
 * request type 1060, and each id stays null until its setter is called.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Deletes an alternate credential (request 1060); FI id, customer id and credential id fill the
 * URL.
 */
public class AlternateCredentialsDeleteInfoObj extends BaseInfoObj {

    private String mFIID;
    private String mFICustomerId;
    private String mAlternateCredentialId;

    public AlternateCredentialsDeleteInfoObj() {
        setRequestType(1060);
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

    /**
     * The getter and setter keep the m prefix in their names, so callers use
     * getmAlternateCredentialId and setmAlternateCredentialId.
     */
    public String getmAlternateCredentialId() {
        return mAlternateCredentialId;
    }

    public void setmAlternateCredentialId(String alternateCredentialId) {
        mAlternateCredentialId = alternateCredentialId;
    }
}
