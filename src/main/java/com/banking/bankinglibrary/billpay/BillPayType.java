package com.banking.bankinglibrary.billpay;

import com.banking.bankinglibrary.R;

/**
 * The bill pay kinds the service sends by name.
 */
public final class BillPayType {

    private BillPayType() {
    }

    /**
     * How a payment reaches the payee; each kind has its display label (the four paper-check kinds
     * take the check number as format argument). The options sheet picks its action by ordinal:
     * 1 standard, 4 expedited electronic, 5 overnight check.
     */
    public enum PaymentDeliveryMethod {
        UNKNOWN(R.string.bill_pay_delivery_method_unknown),
        STANDARD_ELECTRONIC(R.string.bill_pay_delivery_method_standard_electronic),
        DIRECT_CHECK(R.string.bill_pay_delivery_method_direct_check),
        TRUST_CHECK(R.string.bill_pay_delivery_method_trust_check),
        EXPEDITED_ELECTRONIC(R.string.bill_pay_delivery_method_expedited_electronic),
        OVERNIGHT_CHECK(R.string.bill_pay_delivery_method_overnight_check),
        REMITTANCE_DIRECT_CHECK(R.string.bill_pay_delivery_method_remittance_direct_check),
        REMITTANCE_TRUST_CHECK(R.string.bill_pay_delivery_method_remittance_trust_check);

        private final int stringResId;

        PaymentDeliveryMethod(int stringResId) {
            this.stringResId = stringResId;
        }

        public int getStringResId() {
            return stringResId;
        }
    }

    /**
     * How a payment is funded.
     */
    public enum FundingMethod {
        ELECTRONIC, CHECK, UNKNOWN
    }

    /**
     * The two ways a payee's eBill enrollment is presented.
     */
    public enum EBillEnrollmentType {
        DYNAMIC_FORM, RESPONSIVE_PAGE
    }

    /**
     * Field kinds of an eBill enrollment form, by the display type the service sends. The order
     * matters: the form view picks the widget by ordinal (text inputs, then drop-downs, then
     * check boxes, then static text).
     */
    public enum EnrollmentFormElementType {
        AMOUNT("amount"),
        EMAIL("email"),
        PASSWORD("password"),
        PHONE("phone"),
        TEXT("text"),
        ZIP("zip"),
        NUMBER("number"),
        ACCOUNT_NUMBER("accountNumber"),
        DATE("date"),
        SELECT("select"),
        STATE("state"),
        BILLING_CYCLE("billingCycle"),
        CHECKBOX("checkbox"),
        TERMS_AND_CONDITIONS("termsAndConditions"),
        LABEL("label"),
        PARAGRAPH("paragraph"),
        TC_URL("tcUrl"),
        HEADER("header"),
        OTHER(null);

        private final String value;

        EnrollmentFormElementType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
