/*
 * Maps an eBillEnrollment element: payee id, status, billing cycle, and a tokens wrapper with one
 * Token per form field. Each Token gives a field's id, label, display type, whether an answer is
 * required, the values offered for display and the values given in response. Value wraps one
 * string in a child element. The same classes serve reading and writing, so setBillingCycle,
 * setTokens and the Token setters let callers put answers into an object that can then be written
 * out.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * An eBill enrollment: the form tokens the payee asks for (1077) and, when sent back, the values
 * the user gave and the billing cycle chosen.
 */
@Root(name = "eBillEnrollment", strict = false)
public class EBillEnrollmentData {
    @Element(name = "payeeId", required = false)
    private String mPayeeId;
    @Element(name = "status", required = false)
    private String mStatus;
    @Element(name = "billingCycle", required = false)
    private String mBillingCycle;
    /**
     * Wrapped in a tokens element, with one token entry per field. It starts empty, so getTokens
     * is not null unless setTokens(null) was called.
     */
    @ElementList(name = "tokens", entry = "token", required = false)
    private List<Token> mTokens = new ArrayList<>();

    public EBillEnrollmentData() {
    }

    /**
     * Sets only the payee id; status and billing cycle stay null and tokens stay empty.
     */
    public EBillEnrollmentData(String payeeId) {
        mPayeeId = payeeId;
    }

    public String getBillingCycle() {
        return mBillingCycle;
    }

    public String getPayeeId() {
        return mPayeeId;
    }

    public String getStatus() {
        return mStatus;
    }

    public List<Token> getTokens() {
        return mTokens;
    }

    public void setBillingCycle(String billingCycle) {
        mBillingCycle = billingCycle;
    }

    public void setTokens(List<Token> tokens) {
        // Keeps the caller's list itself, not a copy.
        mTokens = tokens;
    }

    /**
     * One field of the enrollment form.
     */
    @Root(name = "token", strict = false)
    public static class Token {
        @Element(name = "tokenId", required = false)
        private String mTokenId;
        @Element(name = "displayType", required = false)
        private String mDisplayType;
        @Element(name = "displayLabel", required = false)
        private String mDisplayLabel;
        /**
         * A primitive, so an absent responseRequired element reads as false.
         */
        @Element(name = "responseRequired", required = false)
        private boolean mResponseRequired;
        /**
         * Starts empty, so a token with no displayValues element still returns a list.
         */
        @ElementList(name = "displayValues", entry = "value", required = false)
        private List<Value> mDisplayValue = new ArrayList<>();
        /**
         * Has no starting list, so getResponseValue returns null until it is read from XML or set.
         * Callers must check for null.
         */
        @ElementList(name = "responseValues", entry = "value", required = false)
        private List<Value> mResponseValue;

        public String getDisplayLabel() {
            return mDisplayLabel;
        }

        public String getDisplayType() {
            return mDisplayType;
        }

        public List<Value> getDisplayValue() {
            return mDisplayValue;
        }

        public List<Value> getResponseValue() {
            return mResponseValue;
        }

        public String getTokenId() {
            return mTokenId;
        }

        public boolean isResponseRequired() {
            return mResponseRequired;
        }

        public void setResponseValue(List<Value> responseValue) {
            // Replaces the whole answer list; the list is kept as passed.
            mResponseValue = responseValue;
        }

        public void setTokenId(String tokenId) {
            mTokenId = tokenId;
        }
    }

    /**
     * A value shown for, or given to, a form field.
     */
    @Root(name = "value", strict = false)
    public static class Value {
        /**
         * The entry and this child share the name value, so one answer looks like
         * <value><value>text</value></value>.
         */
        @Element(name = "value", required = false)
        private String mValue;

        public String getValue() {
            return mValue;
        }

        public void setValue(String value) {
            mValue = value;
        }
    }
}
