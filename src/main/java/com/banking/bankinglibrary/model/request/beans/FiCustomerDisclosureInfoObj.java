/*
 * Holds the institution id, the customer id and the disclosure answer, and stamps request type
 * 1050.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Request info sending the customer's answer to a disclosure (1050).
 */
public class FiCustomerDisclosureInfoObj extends BaseInfoObj {
    /**
     * setDisclosure does not check its argument against these constants; any string, null
     * included, is stored as given.
     */
    public static final String ACCEPT_DISCLOSURE = "ACCEPT";
    public static final String REJECT_DISCLOSURE = "REJECT";

    private String mFIID;
    private String mFICustomerId;
    /**
     * Holds ACCEPT_DISCLOSURE or REJECT_DISCLOSURE when set from the constants.
     */
    private String mDisclosure;

    public FiCustomerDisclosureInfoObj() {
        setRequestType(1050);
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

    public String getDisclosure() {
        return mDisclosure;
    }

    public void setDisclosure(String value) {
        mDisclosure = value;
    }
}
