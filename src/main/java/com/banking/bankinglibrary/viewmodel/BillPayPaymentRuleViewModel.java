/*
 * Wraps a PaymentRule and, from its rule type, builds one child view model, automatic or
 * recurring, leaving the other null. isAlertEnabled reads the rule's email alert flags for a
 * SendEmailOption, and setFundingAccount copies an account's id, nickname and name onto the rule.
 */
package com.banking.bankinglibrary.viewmodel;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;

public final class BillPayPaymentRuleViewModel {


    public final BillPayAutomaticRuleViewModel automaticRuleViewModel;
    public final BillPayRecurringRuleViewModel recurringRuleViewModel;
    public final PaymentRule paymentRule;

    public BillPayPaymentRuleViewModel(PaymentRule paymentRule) {
        this.paymentRule = paymentRule;
        // Any rule type other than AUTOMATIC builds the recurring view model, so callers must
        // check getRuleType before using either field.
        if (PaymentRule.RuleType.AUTOMATIC == paymentRule.getRuleType()) {
            automaticRuleViewModel = new BillPayAutomaticRuleViewModel(paymentRule.getAutomaticRule());
            recurringRuleViewModel = null;
        } else {
            recurringRuleViewModel = new BillPayRecurringRuleViewModel(paymentRule.getRecurringRule());
            automaticRuleViewModel = null;
        }
    }

    public PaymentRule.RuleType getRuleType() {
        return paymentRule.getRuleType();
    }

    /**
     * WHEN_PAYMENT_SCHEDULED and WHEN_PAYMENT_SENT read the rule's flags directly;
     * BEFORE_LAST_PAYMENT is checked only for recurring rules and is false for all others.
     */
    public boolean isAlertEnabled(SendEmailOption option) {
        boolean result = false;
        switch (option) {
            case WHEN_PAYMENT_SCHEDULED:
                result = paymentRule.isPaymentScheduledAlert();
                break;
            case WHEN_PAYMENT_SENT:
                result = paymentRule.isPaymentSentAlert();
                break;
            case BEFORE_LAST_PAYMENT:
                // The type check keeps recurringRuleViewModel from being used when it is null, as
                // it is for automatic rules.
                if (PaymentRule.RuleType.RECURRING == getRuleType()) {
                    result = recurringRuleViewModel.rule.isModelExpirationAlert();
                }
                break;
        }
        return result;
    }

    public void setFundingAccount(FundingAccount fundingAccount) {
        // A null account leaves the rule's account id, nickname and name as they were.
        if (fundingAccount != null) {
            paymentRule.setAccountId(fundingAccount.getFundingAccId());
            paymentRule.setAccountNickname(fundingAccount.getNickName());
            paymentRule.setAccountName(fundingAccount.getName());
        }
    }

    /**
     * Each option carries the string resource id of its label.
     */
    public enum SendEmailOption {
        WHEN_PAYMENT_SCHEDULED(R.string.bill_pay_automatic_payment_email_when_scheduled),
        WHEN_PAYMENT_SENT(R.string.bill_pay_automatic_payment_email_when_sent),
        BEFORE_LAST_PAYMENT(R.string.bill_pay_automatic_payment_email_before_last_payment);

        private final int mResourceId;

        SendEmailOption(int resourceId) {
            mResourceId = resourceId;
        }

        public int getResourceId() {
            return mResourceId;
        }
    }
}
