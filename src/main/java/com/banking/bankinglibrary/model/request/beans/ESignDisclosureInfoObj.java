/*
 * Collects one e-sign disclosure decision: institution and customer ids, disclosure type, update
 * date, whether it was accepted and whether a disclosure already exists. The constructor stamps
 * request type 1074, and all values arrive through setters. The existing-disclosure flag is only
 * stored here; the code that builds the call reads it to choose between creating and updating.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Creates (POST) or, for an existing disclosure, updates (PUT) the customer's e-sign disclosure
 * (request 1074).
 */
public class ESignDisclosureInfoObj extends BaseInfoObj {

    private String mFIID;
    private String mFICustomerId;
    private String mDisclosureType;
    private String mUpdatedDate;
    /**
     * Both flags default to false, so an unset bean reads as not accepted and not existing.
     */
    private boolean mAccepted;
    private boolean mExistingDisclosure;

    public ESignDisclosureInfoObj() {
        setRequestType(1074);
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

    public String getDisclosureType() {
        return mDisclosureType;
    }

    public void setDisclosureType(String disclosureType) {
        mDisclosureType = disclosureType;
    }

    public String getUpdatedDate() {
        return mUpdatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        mUpdatedDate = updatedDate;
    }

    public boolean hasAccepted() {
        return mAccepted;
    }

    public void setAccepted(boolean accepted) {
        mAccepted = accepted;
    }

    public boolean isExistingDisclosure() {
        return mExistingDisclosure;
    }

    public void setExistingDisclosure(boolean existingDisclosure) {
        mExistingDisclosure = existingDisclosure;
    }
}
