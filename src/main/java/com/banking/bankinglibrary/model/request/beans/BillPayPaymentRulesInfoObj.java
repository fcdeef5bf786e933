/*
 * Names the payee whose payment rules are requested under type 1082. The payee id comes from the
 * constructor and can be changed later.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Request for the payment rules of a payee (1082).
 */
public class BillPayPaymentRulesInfoObj extends BillPayBaseInfoObj {

    private String mPayeeId;

    public String getPayeeId() {
        return mPayeeId;
    }

    public void setPayeeId(String payeeId) {
        mPayeeId = payeeId;
    }

    public BillPayPaymentRulesInfoObj(String payeeId) {
        super(1082);
        setPayeeId(payeeId);
    }
}
