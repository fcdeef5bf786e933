/*
 * Names the payee and the rule for a payment rule deletion. Both come from the constructor, which
 * sets type 1087 through the bill pay base along with priority 2 and the Please_wait loading
 * message.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Deletes a payment rule of a payee (1087).
 */
public class BillPayDeletePaymentRuleInfoObj extends BillPayBaseInfoObj {

    private String mPayeeId;

    public String getPayeeId() {
        return mPayeeId;
    }

    public void setPayeeId(String payeeId) {
        mPayeeId = payeeId;
    }

    /**
     * There is no setter, so the rule id stays as passed to the constructor.
     */
    private String mRuleId;

    public String getRuleId() {
        return mRuleId;
    }

    public BillPayDeletePaymentRuleInfoObj(String payeeId, String ruleId) {
        super(1087);
        setPayeeId(payeeId);
        mRuleId = ruleId;
    }
}
