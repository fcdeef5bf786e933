/*
 * Identifies the eBill whose statement is requested under type 1080. The bill id stays null until
 * setBillId.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Request for the statement of an eBill (1080).
 */
public class BillPayViewEBillInfoObj extends BillPayBaseInfoObj {

    private String mBillId;

    public String getBillId() {
        return mBillId;
    }

    public void setBillId(String billId) {
        mBillId = billId;
    }

    public BillPayViewEBillInfoObj() {
        super(1080);
    }
}
