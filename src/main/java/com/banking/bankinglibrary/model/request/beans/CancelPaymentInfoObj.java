package com.banking.bankinglibrary.model.request.beans;

/**
 * Cancels a scheduled bill payment (1011); the payment id goes into the cancel URL.
 */
public class CancelPaymentInfoObj extends BillPayBaseInfoObj {

    private String mPayment;

    public CancelPaymentInfoObj() {
        super(1011);
    }

    public String getPayment() {
        return mPayment;
    }

    public void setPayment(String paymentId) {
        mPayment = paymentId;
    }
}
