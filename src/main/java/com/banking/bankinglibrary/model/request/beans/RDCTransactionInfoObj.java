package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the mobile deposit history (request 1051); the deposit session ID goes out as a header.
 */
public class RDCTransactionInfoObj extends BaseInfoObj {

    private String mRDCSessionId;

    public RDCTransactionInfoObj() {
        setRequestType(1051);
    }

    public String getRDCSessionId() {
        return mRDCSessionId;
    }

    public void setRDCSessionId(String rdcSessionId) {
        mRDCSessionId = rdcSessionId;
    }
}
