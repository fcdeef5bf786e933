/*
 * Identifies one eBill by id for request 1076. The id is set by the constructor and can be
 * replaced through setBillId.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Request for one eBill (1076).
 */
public class BillPayGetEBillInfoObj extends BillPayBaseInfoObj {

    private String mBillId;

    public String getBillId() {
        return mBillId;
    }

    public void setBillId(String billId) {
        mBillId = billId;
    }

    public BillPayGetEBillInfoObj(String billId) {
        super(1076);
        setBillId(billId);
    }
}
