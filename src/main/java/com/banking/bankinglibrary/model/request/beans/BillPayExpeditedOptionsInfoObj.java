package com.banking.bankinglibrary.model.request.beans;

/**
 * Request for the expedited payment options of a payee (1090).
 */
public class BillPayExpeditedOptionsInfoObj extends BillPayBaseInfoObj {

    private String mPayeeId;

    public String getPayeeId() {
        return mPayeeId;
    }

    public void setPayeeId(String payeeId) {
        mPayeeId = payeeId;
    }

    /**
     * The request type comes from the caller rather than being fixed in the class, so the instance
     * reports whatever type is passed.
     */
    public BillPayExpeditedOptionsInfoObj(int requestType, String payeeId) {
        super(requestType);
        setPayeeId(payeeId);
    }
}
