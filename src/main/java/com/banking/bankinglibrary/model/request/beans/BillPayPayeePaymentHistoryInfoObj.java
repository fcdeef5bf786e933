package com.banking.bankinglibrary.model.request.beans;

/**
 * Request for the payment history of a payee (1075).
 */
public class BillPayPayeePaymentHistoryInfoObj extends BillPayBaseInfoObj {

    private String mPayeeId;

    public String getPayeeId() {
        return mPayeeId;
    }

    public void setPayeeId(String payeeId) {
        mPayeeId = payeeId;
    }

    public BillPayPayeePaymentHistoryInfoObj() {
        super(1075);
    }
}
