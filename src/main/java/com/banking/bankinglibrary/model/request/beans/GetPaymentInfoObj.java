package com.banking.bankinglibrary.model.request.beans;

/**
 * Fetches one scheduled bill payment by its id (1091), e.g. before it is edited.
 */
public class GetPaymentInfoObj extends BillPayBaseInfoObj {

    private final String mPaymentId;

    public GetPaymentInfoObj(String paymentId) {
        super(1091);
        mPaymentId = paymentId;
    }

    public String getPaymentId() {
        return mPaymentId;
    }
}
