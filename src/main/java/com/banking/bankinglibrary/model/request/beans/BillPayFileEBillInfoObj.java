/*
 * Holds the eBill to file under type 1089, and lets the chosen payment status be written into that
 * eBill.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;

/**
 * Files an eBill (1089) with the payment status the user chose.
 */
public class BillPayFileEBillInfoObj extends BillPayBaseInfoObj {

    private final EBill mEBill;

    public EBill getEBill() {
        return mEBill;
    }

    /**
     * Writes into the EBill given to the constructor, so the caller's EBill object changes too. A
     * null eBill makes this throw NullPointerException.
     */
    public void setPaymentStatus(String paymentStatus) {
        mEBill.setPaymentStatus(paymentStatus);
    }

    public BillPayFileEBillInfoObj(EBill eBill) {
        super(1089);
        mEBill = eBill;
    }
}
