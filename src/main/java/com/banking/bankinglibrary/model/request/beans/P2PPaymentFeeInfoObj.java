package com.banking.bankinglibrary.model.request.beans;

/**
 * Request for the fees (1038) of a payment, whose amount and account come in the request bundle: the payment body
 * of 1037 (P2PPaymentFeeRequest reads it as one), sent to the fee URL.
 */
public class P2PPaymentFeeInfoObj extends P2PPaymentPostInfoObj {

    public P2PPaymentFeeInfoObj() {
        setRequestType(1038);
    }
}
