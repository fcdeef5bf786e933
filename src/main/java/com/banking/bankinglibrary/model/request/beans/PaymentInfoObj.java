package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;

/**
 * Sends an edited bill payment (1093); the payment itself is the request body.
 */
public class PaymentInfoObj extends BillPayBaseInfoObj {

    private final Payment mPayment;

    public PaymentInfoObj(Payment payment) {
        super(1093);
        mPayment = payment;
    }

    public Payment getPayment() {
        return mPayment;
    }
}
