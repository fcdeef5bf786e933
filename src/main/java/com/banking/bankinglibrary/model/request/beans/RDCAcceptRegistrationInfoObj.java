package com.banking.bankinglibrary.model.request.beans;

/**
 * Accepts the mobile deposit terms (request 1015); the deposit session ID goes out as a header.
 */
public class RDCAcceptRegistrationInfoObj extends BaseInfoObj {

    private String mRDCSessionId;

    public RDCAcceptRegistrationInfoObj() {
        setRequestType(1015);
    }

    public String getRDCSessionId() {
        return mRDCSessionId;
    }

    public void setRDCSessionId(String rdcSessionId) {
        mRDCSessionId = rdcSessionId;
    }
}
