/*
 * Carries a payee id, a payment rule and a create flag for type 1086. The rule and payee id stay
 * null until set.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;

/**
 * Creates or updates a payment rule of a payee (1086); the rule is the body.
 */
public class BillPaySubmitPaymentRuleInfoObj extends BillPayBaseInfoObj {

    private String mPayeeId;

    public String getPayeeId() {
        return mPayeeId;
    }

    public void setPayeeId(String payeeId) {
        mPayeeId = payeeId;
    }

    private PaymentRule mRule;
    /**
     * Starts as false and changes only through setCreatingNewRule, so callers creating a rule must
     * set it explicitly.
     */
    private boolean mCreatingNewRule;

    public PaymentRule getRule() {
        return mRule;
    }

    public boolean isCreatingNewRule() {
        return mCreatingNewRule;
    }

    public void setCreatingNewRule(boolean creatingNewRule) {
        mCreatingNewRule = creatingNewRule;
    }

    public void setRule(PaymentRule rule) {
        mRule = rule;
    }

    public BillPaySubmitPaymentRuleInfoObj() {
        super(1086);
    }
}
