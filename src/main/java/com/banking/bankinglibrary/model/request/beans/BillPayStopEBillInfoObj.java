/*
 * Stops a payee's eBills under type 1081. The payee id stays null until setPayeeId is called.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Stops the eBills of a payee (1081).
 */
public class BillPayStopEBillInfoObj extends BillPayBaseInfoObj {

    private String mPayeeId;

    public String getPayeeId() {
        return mPayeeId;
    }

    public void setPayeeId(String payeeId) {
        mPayeeId = payeeId;
    }

    public BillPayStopEBillInfoObj() {
        super(1081);
    }
}
