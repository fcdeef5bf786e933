/*
 * Wraps an AutomaticRule for bill pay editing. getEditor lazily builds one AutomaticRuleEditor
 * around the rule's PaymentAction, offering only the amount types listed in the bill pay
 * configuration. The editor changes that PaymentAction in place: setAction stores an enum name and
 * drops any customization, and setLessAmount creates or removes the nested customized payment
 * holding a fixed "less" amount. EBillAutomaticPayActionEnum ties each action to its display
 * string and to its configuration amount-type code.
 */
package com.banking.bankinglibrary.viewmodel;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.CompositeKey;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.AutomaticRule;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.payee.PaymentAction;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.AmountFormatUtils;
import app.banking.BillPayUtils;

import java.util.ArrayList;

public final class BillPayAutomaticRuleViewModel {

    public final AutomaticRule rule;
    /**
     * Null until getEditor finds a payment action; after that the same editor is returned, so its
     * edits build up on one PaymentAction.
     */
    public AutomaticRuleEditor cachedEditor;

    public EBillAutomaticPayActionEnum selectedAction;

    public BillPayAutomaticRuleViewModel(AutomaticRule rule) {
        this.rule = rule;
    }

    /**
     * Empty or null input counts as 0 and gives the generic title; for "3", the plural string for
     * 3 is joined with the suffix. Zero or negative counts keep the title, and non-numeric text
     * makes parseInt throw NumberFormatException.
     */
    public static String getPriorToDueText(String daysPriorToDue) {
        int daysNumber = TextUtils.isEmpty(daysPriorToDue) ? 0 : Integer.parseInt(daysPriorToDue);
        String text = Utils.getStringResource(R.string.bill_pay_payment_date_option_prior_to_due_title);

        if (daysNumber > 0) {
            text = Utils.getQuantityString2(R.plurals.bill_pay_payment_date_option_n_days_prior_to_due, daysNumber, daysNumber)
                    + Utils.getStringResource(R.string.bill_pay_payment_date_option_prior_to_due_suffix);
        }
        return text;
    }

    @Nullable
    public AutomaticRuleEditor getEditor() {
        // When the rule has no payment action, null is returned and nothing is cached, so a later
        // call tries again.
        if (cachedEditor != null) {
            return cachedEditor;
        }
        PaymentAction paymentAction = rule.getPaymentAction();
        if (paymentAction != null) {
            cachedEditor = new AutomaticRuleEditor(paymentAction, BillPayUtils.getBillPayConfiguration());
        }
        return cachedEditor;
    }

    /**
     * The constant's name is the action text stored in PaymentAction: setAction writes name() and
     * reads it back with valueOf. The second argument is the code used in the bill pay
     * configuration.
     */
    public enum EBillAutomaticPayActionEnum {

        /**
         * PAY_NOTHING's code "NOT_SET" is not matched by the editor's constructor, so it is never
         * offered as an amount type.
         */
        PAY_NOTHING(R.string.bill_pay_payment_action_pay_nothing, "NOT_SET"),
        PAY_MINIMUM(R.string.bill_pay_payment_action_pay_minimum, "MINIMUM_DUE"),
        PAY_FULL(R.string.bill_pay_payment_action_pay_full, "FULL_BALANCE"),
        PAY_AMOUNT_DUE(R.string.bill_pay_payment_action_amount_due, "DUE"),
        PAY_FIXED(R.string.bill_pay_payment_action_pay_fixed, "FIXED");

        private final int mStringResId;
        private final String mConfigPaymentAmountType;

        EBillAutomaticPayActionEnum(int stringResId, String configPaymentAmountType) {
            mStringResId = stringResId;
            mConfigPaymentAmountType = configPaymentAmountType;
        }

        /**
         * Returns the payment amount type as specified in the billpay configuration.
         *
         * @return payment amount type
         */
        public String getBillPayConfigurationPaymentAmountType() {
            return mConfigPaymentAmountType;
        }

        /**
         * Get the string resource identifier for the bill pay automatic payment action.
         *
         * @return string resource identifier
         */
        public int getStringResId() {
            return mStringResId;
        }
    }

    public static final class AutomaticRuleEditor {

        public final PaymentAction paymentAction;
        public final ArrayList<CompositeKey> amountTypeOptions = new ArrayList<>();

        /**
         * Options follow the configuration's order and are keyed by enum name. Unknown codes are
         * skipped, and a code listed twice is offered twice.
         */
        public AutomaticRuleEditor(PaymentAction paymentAction, BillPayConfiguration billPayConfiguration) {
            this.paymentAction = paymentAction;

            for (String paymentType : billPayConfiguration.getAutomaticPaymentAmountTypes()) {
                if (EBillAutomaticPayActionEnum.PAY_FULL.getBillPayConfigurationPaymentAmountType().equals(paymentType)) {
                    amountTypeOptions.add(new CompositeKey("PAY_FULL",
                            Utils.getStringResource(EBillAutomaticPayActionEnum.PAY_FULL.getStringResId())));
                } else if (EBillAutomaticPayActionEnum.PAY_MINIMUM.getBillPayConfigurationPaymentAmountType().equals(paymentType)) {
                    amountTypeOptions.add(new CompositeKey("PAY_MINIMUM",
                            Utils.getStringResource(EBillAutomaticPayActionEnum.PAY_MINIMUM.getStringResId())));
                } else if (EBillAutomaticPayActionEnum.PAY_AMOUNT_DUE.getBillPayConfigurationPaymentAmountType().equals(paymentType)) {
                    amountTypeOptions.add(new CompositeKey("PAY_AMOUNT_DUE",
                            Utils.getStringResource(EBillAutomaticPayActionEnum.PAY_AMOUNT_DUE.getStringResId())));
                } else if (EBillAutomaticPayActionEnum.PAY_FIXED.getBillPayConfigurationPaymentAmountType().equals(paymentType)) {
                    amountTypeOptions.add(new CompositeKey("PAY_FIXED",
                            Utils.getStringResource(EBillAutomaticPayActionEnum.PAY_FIXED.getStringResId())));
                }
            }
        }

        @Nullable
        public String getRuleAmount() {
            // Null when the customized payment or its rule amount is missing.
            PaymentAction.CustomizedAutomaticPayment customAutoPmt = paymentAction.getCustomizedAutomaticPayment();
            if (customAutoPmt != null) {
                Money ruleAmount = customAutoPmt.getRuleAmount();
                if (ruleAmount != null) {
                    return ruleAmount.getAmount();
                }
            }
            return null;
        }

        @Nullable
        public String getLessAmount() {
            // Walks customized payment, then less action, then fixed amount; a missing level at
            // any point gives null.
            PaymentAction.CustomizedAutomaticPayment customAutoPmt = paymentAction.getCustomizedAutomaticPayment();
            PaymentAction.CustomizedPaymentAction lessAction;
            Money fixedLess = null;

            if (customAutoPmt != null) {
                lessAction = customAutoPmt.getLessAction();
                if (lessAction != null) {
                    fixedLess = lessAction.getFixedAmount();
                }
            }
            return fixedLess != null ? fixedLess.getAmount() : null;
        }

        public void setLessAmount(String amount) {
            // An empty amount removes the whole customized automatic payment, the rule amount
            // included, not only the less action.
            if (TextUtils.isEmpty(amount)) {
                paymentAction.setCustomizedAutomaticPayment(null);
            } else {
                // The text is normalized through AmountFormatUtils.parseAmount before it is
                // stored.
                amount = String.valueOf(AmountFormatUtils.parseAmount(amount));

                PaymentAction.CustomizedAutomaticPayment customAutoPmt = paymentAction.getCustomizedAutomaticPayment();
                PaymentAction.CustomizedPaymentAction lessAction;
                Money fixedLess;

                // Missing levels are created on the way down, so an existing customized payment
                // and its rule amount are kept.
                if (customAutoPmt == null) {
                    customAutoPmt = new PaymentAction.CustomizedAutomaticPayment();
                    paymentAction.setCustomizedAutomaticPayment(customAutoPmt);
                }

                lessAction = customAutoPmt.getLessAction();
                if (lessAction == null) {
                    lessAction = new PaymentAction.CustomizedPaymentAction();
                    customAutoPmt.setLessAction(lessAction);
                }
                fixedLess = lessAction.getFixedAmount();
                if (fixedLess == null) {
                    fixedLess = new Money();
                    lessAction.setFixedAmount(fixedLess);
                }
                fixedLess.setAmount(amount);
                // The currency is always set to "USD".
                fixedLess.setCurrenyCode("USD");
            }
        }

        public void setAction(EBillAutomaticPayActionEnum action) {
            // A null action leaves the payment action unchanged.
            if (action != null) {
                String currentAction = paymentAction.getAction();
                EBillAutomaticPayActionEnum actionEnum = null;
                // The stored action is matched by enum name; empty or unknown text leaves
                // actionEnum null, so any non-null action then counts as a change.
                if (!TextUtils.isEmpty(currentAction)) {
                    try {
                        actionEnum = EBillAutomaticPayActionEnum.valueOf(currentAction);
                    } catch (IllegalArgumentException | NullPointerException ignored) {
                    }
                }

                // Switching to a different action discards the customized payment; choosing the
                // current action again keeps it.
                if (action != actionEnum) {
                    paymentAction.setAction(action.name());
                    paymentAction.setCustomizedAutomaticPayment(null);
                }
            }
        }
    }
}
