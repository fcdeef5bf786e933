package com.banking.bankinglibrary.model.request.beans;

/**
 * Reads (1083) or deletes (1078) a payee; the method type is the HTTP verb used on the payee path.
 */
public class BillPayPayeeInfoObj extends BillPayBaseInfoObj {

    private String mPayeeId;

    public String getPayeeId() {
        return mPayeeId;
    }

    public void setPayeeId(String payeeId) {
        mPayeeId = payeeId;
    }

    private final int mRequestMethodType;

    public int getRequestMethodType() {
        return mRequestMethodType;
    }

    public BillPayPayeeInfoObj(int requestType, int requestMethodType, String payeeId) {
        super(requestType);
        mRequestMethodType = requestMethodType;
        setPayeeId(payeeId);
    }
}
