/*
 * Holds the action an automatic payment takes when a bill arrives, plus an optional customized
 * payment. That payment nests a rule amount and a less action that carries one fixed amount. Every
 * level is bound to XML and has setters, so callers can build or edit the structure and write it
 * back.
 */
package com.banking.bankinglibrary.model.datacontainer.payee;

import com.banking.bankinglibrary.model.datacontainer.common.Money;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * What an automatic payment pays when a bill arrives: the action name (an
 * EBillAutomaticPayActionEnum name) and, for a customized payment, its amounts.
 */
@Root(name = "paymentAction", strict = false)
public class PaymentAction implements Serializable {
    /**
     * Kept as a String, so the parser accepts any action value here and callers compare it by
     * name.
     */
    @Element(name = "action", required = false)
    private String mAction;
    @Element(name = "customizedAutomaticPayment", required = false)
    private CustomizedAutomaticPayment mCustomizedAutomaticPayment;

    public String getAction() {
        return mAction;
    }

    public CustomizedAutomaticPayment getCustomizedAutomaticPayment() {
        return mCustomizedAutomaticPayment;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setCustomizedAutomaticPayment(CustomizedAutomaticPayment customizedAutomaticPayment) {
        mCustomizedAutomaticPayment = customizedAutomaticPayment;
    }

    /**
     * A customized payment: pay the rule amount, less the less action's amount.
     */
    @Root(name = "customizedAutomaticPayment", strict = false)
    public static class CustomizedAutomaticPayment implements Serializable {
        @Element(name = "ruleAmount", required = false)
        private Money mRuleAmount;
        @Element(name = "lessAction", required = false)
        private CustomizedPaymentAction mLessAction;

        /**
         * Declared because the copy constructor would otherwise leave the class without a
         * no-argument constructor for the XML reader.
         */
        public CustomizedAutomaticPayment() {
        }

        /**
         * A copy whose amounts are new objects, so editing the copy leaves the source as it was.
         */
        public CustomizedAutomaticPayment(CustomizedAutomaticPayment source) {
            // A null rule amount stays null in the copy.
            mRuleAmount = copy(source.mRuleAmount);
            // A new less action is built only when the source has one, so a source without one
            // gives a copy whose less action is null. The less action's only field, the fixed
            // amount, goes through copy.
            if (source.mLessAction != null) {
                mLessAction = new CustomizedPaymentAction();
                mLessAction.setFixedAmount(copy(source.mLessAction.getFixedAmount()));
            }
        }

        /**
         * Returns null for null, or else a new Money with the same amount and currency code.
         * Setters called later on the copy therefore change only the copy's Money, not the
         * source's.
         */
        private static Money copy(Money money) {
            if (money == null) {
                return null;
            }
            final Money copy = new Money();
            copy.setAmount(money.getAmount());
            copy.setCurrenyCode(money.getCurrenyCode());
            return copy;
        }

        public CustomizedPaymentAction getLessAction() {
            return mLessAction;
        }

        public Money getRuleAmount() {
            return mRuleAmount;
        }

        public void setLessAction(CustomizedPaymentAction lessAction) {
            mLessAction = lessAction;
        }

        public void setRuleAmount(Money ruleAmount) {
            mRuleAmount = ruleAmount;
        }
    }

    /**
     * A fixed amount taken off a customized payment.
     */
    @Root(name = "lessAction", strict = false)
    public static class CustomizedPaymentAction implements Serializable {
        /**
         * Null when the element is absent. The copy constructor then passes that null through
         * copy, which returns null.
         */
        @Element(name = "fixedAmount", required = false)
        private Money mFixedAmount;

        public Money getFixedAmount() {
            return mFixedAmount;
        }

        public void setFixedAmount(Money fixedAmount) {
            mFixedAmount = fixedAmount;
        }
    }
}
