/*
 * Holds the bill-pay settings read from JSON under the SerializedName keys and exposes them
 * through getters. Feature flags are boxed Booleans, so a key missing from the JSON stays null;
 * isCompleteConfigurationReceived uses that to tell an incomplete payload from one that says
 * false. A caller that unboxes one of these getters' results gets a NullPointerException on null.
 * Nested objects (registration, add-payee, payment limits, memo) start as default instances, so
 * their getters still return an object when their keys are absent. After conversion,
 * postDeSerialization replaces a memo pattern that does not compile with the built-in default.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.content.Context;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import com.google.gson.annotations.SerializedName;

public class BillPayConfiguration implements FeatureConfiguration, PostConversionAdapterFactory.IPostConvertible {

    private static final String TAG = BillPayConfiguration.class.getSimpleName();

    /**
     * Two payment date models; getPaymentDateModel returns the raw JSON string, and this class
     * does not convert it to this enum.
     */
    public enum BillPayPaymentModel {
        DELIVER_BY,
        SEND_ON;
    }

    @SerializedName("successMessage")
    private LocalizationLabel mSuccessMessage = new LocalizationLabel();

    @SerializedName("eBillEnrollmentScriptURL")
    private String mEBillEnrollmentScriptURL;

    @SerializedName("showDisclosures")
    private Boolean mShowDisclosures;

    @SerializedName("paymentDateModel")
    private String mPaymentDateModel;

    @SerializedName("requiresPayeePhoneNumber")
    private Boolean mRequiresPayeePhoneNumber;

    @SerializedName("supportsDifferentLastPaymentAmount")
    private Boolean mSupportsDifferentLastPaymentAmount;

    @SerializedName("supportsFixedNumberOfPayments")
    private Boolean mSupportsFixedNumberOfPayments;

    @SerializedName("supportsMultiplePaymentRules")
    private Boolean mSupportsMultiplePaymentRules;

    @SerializedName("supportsEditablePaymentRuleEmail")
    private Boolean mSupportsEditablePaymentRuleEmail;

    @SerializedName("supportsPaymentDateBeforeDueDate")
    private Boolean mSupportsPaymentDateBeforeDueDate;

    @SerializedName("supportsPaymentDateOnDueDate")
    private Boolean mSupportsPaymentDateOnDueDate;

    @SerializedName("supportsPaymentEndDate")
    private Boolean mSupportsPaymentEndDate;

    public Boolean supportsExpeditedPaymentOptions() {
        return mSupportsExpeditedPaymentOptions;
    }

    @SerializedName("supportsExpeditedPaymentOptions")
    private Boolean mSupportsExpeditedPaymentOptions;

    @SerializedName("memo")
    private MemoConfiguration mMemoConfiguration = new MemoConfiguration();

    public Boolean requiresPayeePhoneNumber() {
        return mRequiresPayeePhoneNumber;
    }

    public Boolean supportsDifferentLastPaymentAmount() {
        return mSupportsDifferentLastPaymentAmount;
    }

    public Boolean supportsFixedNumberOfPayments() {
        return mSupportsFixedNumberOfPayments;
    }

    public Boolean supportsMultiplePaymentRules() {
        return mSupportsMultiplePaymentRules;
    }

    public Boolean supportsEditablePaymentRuleEmail() {
        return mSupportsEditablePaymentRuleEmail;
    }

    public Boolean supportsDaysBeforeDueDate() {
        return mSupportsPaymentDateBeforeDueDate;
    }

    public Boolean supportsOnDueDate() {
        return mSupportsPaymentDateOnDueDate;
    }

    public Boolean supportsPaymentEndDate() {
        return mSupportsPaymentEndDate;
    }

    /**
     * Payment amount type codes, kept as plain strings rather than enum constants.
     */
    public static final String PAYMENT_AMOUNT_TYPE_FIXED_AMOUNT = "FIXED";
    public static final String PAYMENT_AMOUNT_TYPE_DUE_AMOUNT = "DUE";
    public static final String PAYMENT_AMOUNT_TYPE_PAY_FULL = "FULL_BALANCE";
    public static final String PAYMENT_AMOUNT_TYPE_PAY_MINIMUM = "MINIMUM_DUE";
    public static final String PAYMENT_AMOUNT_TYPE_CUSTOM_RULE = "CUSTOM_RULE";

    @SerializedName("registration")
    private BillPayRegistrationConfig mRegistration = new BillPayRegistrationConfig();

    @SerializedName("addPayee")
    private BillPayAddPayeeConfig mAddPayee = new BillPayAddPayeeConfig();

    @SerializedName("payment")
    private BillPaymentRulesConfig mRules = new BillPaymentRulesConfig();

    /**
     * Primitive flag, so an absent key reads as false rather than null.
     */
    @SerializedName("shutOffSwitch")
    private boolean mShutOffSwitch;

    /**
     * Starts empty, so an absent key leaves it empty and isCompleteConfigurationReceived then
     * returns false.
     */
    @SerializedName("automaticPaymentAmountTypes")
    private List<String> mAutomaticPaymentAmountTypes = new ArrayList<>();

    public BillPayAddPayeeConfig getAddPayee() {
        return mAddPayee;
    }

    public List<String> getAutomaticPaymentAmountTypes() {
        return mAutomaticPaymentAmountTypes;
    }

    public BillPaymentRulesConfig getRules() {
        return mRules;
    }

    /**
     * Reads the pattern through the nested memo validator, so it reflects any fallback set by
     * postDeSerialization.
     */
    public String getMemoValidatorPattern() {
        return this.mMemoConfiguration.getValidators().getPattern();
    }

    public String getBillPayVendor() {
        return billPayVendor;
    }

    @SerializedName("billPayVendor")
    private String billPayVendor;

    public String getPaymentDateModel() {
        return mPaymentDateModel;
    }

    public BillPayRegistrationConfig getRegistration() {
        return mRegistration;
    }

    public Boolean getShowDisclosures() {
        return mShowDisclosures;
    }

    /**
     * Parses the stored string on every call and returns null, rather than throwing, when the
     * string is absent or not a valid URL.
     */
    public URL getEBillEnrollmentScriptURL() {
        URL url = null;

        try {
            url = new URL(mEBillEnrollmentScriptURL);
        } catch (MalformedURLException exception) {
            exception.getMessage();
            Utils.logIfEnabled();
        }

        return url;
    }

    public LocalizationLabel getSuccessMessage() {
        return mSuccessMessage;
    }

    public boolean isShutOffSwitch() {
        return mShutOffSwitch;
    }

    /**
     * True only when the payment date model is non-empty, every boxed flag except showDisclosures
     * is non-null, and at least one automatic payment amount type is listed. Example: a payload
     * that omits supportsPaymentEndDate but sets everything else yields false, while one that sets
     * every flag to false yields true. The eBill URL, memo, registration, add-payee and payment
     * limits are not checked.
     */
    public boolean isCompleteConfigurationReceived() {
        return  !TextUtils.isEmpty(mPaymentDateModel)
                    && this.mRequiresPayeePhoneNumber != null
                    && this.mSupportsDifferentLastPaymentAmount != null
                    && this.mSupportsFixedNumberOfPayments != null
                    && this.mSupportsMultiplePaymentRules != null
                    && this.mSupportsEditablePaymentRuleEmail != null
                    && this.mSupportsPaymentDateBeforeDueDate != null
                    && this.mSupportsPaymentDateOnDueDate != null
                    && this.mSupportsPaymentEndDate != null
                    && !this.mAutomaticPaymentAmountTypes.isEmpty()
                    && this.mSupportsExpeditedPaymentOptions != null;
    }

    /**
     * Tests the memo pattern by compiling it. On a PatternSyntaxException it writes back the same
     * default literal that Validator starts with, so the two literals must be kept identical.
     */
    @Override
    public void postDeSerialization() {
        String memoPattern = this.getMemoValidatorPattern();
        Context context = Utils.appContext;
        boolean isMemoPatternValid = true;

        try {
            Pattern.compile(memoPattern);
        } catch (PatternSyntaxException e) {
            isMemoPatternValid = false;
        }

        // Fall back to the default memo pattern when the configured one does not compile
        if (!isMemoPatternValid) {
            this.mMemoConfiguration.getValidators().setPattern("^[a-zA-Z0-9-)(.$ %=+]{0,50}$");
        }
    }

    /**
     * Registration URL as a raw string; null when the JSON omits it.
     */
    public static class BillPayRegistrationConfig {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * Shut-off flag for adding payees, read separately from the top-level mShutOffSwitch; false
     * when absent.
     */
    public static class BillPayAddPayeeConfig {
        @SerializedName("shutOffSwitch")
        private boolean shutOffSwitch;

        public boolean isShutOffSwitch() {
            return shutOffSwitch;
        }
    }

    public static class BillPaymentRulesConfig {

        /**
         * Both limits are decimal strings that default to 1.00 and 99999.99 when the JSON omits
         * them.
         */
        @SerializedName("minimum")
        private String minimum = "1.00";

        @SerializedName("maximum")
        private String maximum = "99999.99";

        public String getMinimum() {
            return minimum;
        }

        public String getMaximum() {
            return maximum;
        }
    }

    public static class MemoConfiguration {

        @SerializedName("validators")
        private Validator mValidators = new Validator();

        /**
         * Private constructor, so outside code gets this object only through the field initializer
         * or deserialization.
         */
        private MemoConfiguration() {}

        public Validator getValidators() {
            return this.mValidators;
        }

        public static class Validator {
            /**
             * The default allows at most 50 characters from a fixed set of letters, digits, space
             * and some punctuation, anchored at both ends; for example, a 51-character memo or one
             * containing a slash fails it.
             */
            @SerializedName("pattern")
            private String mPattern = "^[a-zA-Z0-9-)(.$ %=+]{0,50}$";

            public String getPattern() {
                return mPattern;
            }

            /**
             * Used by postDeSerialization to install the fallback; it stores any string without
             * compiling it.
             */
            public void setPattern(String pattern) {
                this.mPattern = pattern;
            }
        }
    }
}
