/*
 * Holds one payee payment rule read from XML and lets it travel through both Android Parcels and
 * Java serialization. writeToParcel writes five strings, then the automatic and recurring rules by
 * Java serialization, then the two alerts as bytes. The protected constructor must read them back
 * in exactly that order, or values land in the wrong fields or the casts fail. getRuleType does
 * not store the rule kind; it works it out each time from whether an automatic rule is present.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A payment rule of a payee: either an automatic rule (pay each eBill) or a recurring rule, paid
 * from one funding account, with its e-mail alert choices.
 */
@Root(name = "paymentRule", strict = false)
public class PaymentRule implements Parcelable, Serializable {

    /**
     * Never stored or read from XML; getRuleType returns one of these values.
     */
    public enum RuleType {
        AUTOMATIC, RECURRING
    }

    @Element(name = "paymentRuleId", required = false)
    private String mPaymentRuleId;
    @Element(name = "payeeId", required = false)
    private String mPayeeId;
    @Element(name = "accountId", required = false)
    private String mAccountId;
    @Element(name = "accountName", required = false)
    private String mAccountName;
    @Element(name = "accountNickname", required = false)
    private String mAccountNickname;
    @Element(name = "automaticRule", required = false)
    private AutomaticRule mAutomaticRule;
    @Element(name = "recurringRule", required = false)
    private RecurringRule mRecurringRule;
    /**
     * Both alert flags are primitives, so a missing element reads as false.
     */
    @Element(name = "paymentScheduledAlert", required = false)
    private boolean mPaymentScheduledAlert;
    @Element(name = "paymentSentAlert", required = false)
    private boolean mPaymentSentAlert;

    public PaymentRule() {
    }

    /**
     * Reads in writeToParcel's order. A rule that was written as null comes back as null from
     * readSerializable.
     */
    protected PaymentRule(Parcel in) {
        mPaymentRuleId = in.readString();
        mPayeeId = in.readString();
        mAccountId = in.readString();
        mAccountName = in.readString();
        mAccountNickname = in.readString();
        mAutomaticRule = (AutomaticRule) in.readSerializable();
        mRecurringRule = (RecurringRule) in.readSerializable();
        // Any non-zero byte means true; writeToParcel writes only 1 or 0.
        mPaymentScheduledAlert = in.readByte() != 0;
        mPaymentSentAlert = in.readByte() != 0;
    }

    /**
     * Found by name by Android when it unparcels a PaymentRule.
     */
    public static final Creator<PaymentRule> CREATOR = new Creator<PaymentRule>() {
        @Override
        public PaymentRule createFromParcel(Parcel in) {
            return new PaymentRule(in);
        }

        @Override
        public PaymentRule[] newArray(int size) {
            return new PaymentRule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPaymentRuleId);
        dest.writeString(mPayeeId);
        dest.writeString(mAccountId);
        dest.writeString(mAccountName);
        dest.writeString(mAccountNickname);
        // The nested rules are written with Java serialization inside the Parcel, so their classes
        // must be Serializable, and writeSerializable's parameter type enforces this at compile
        // time.
        dest.writeSerializable(mAutomaticRule);
        dest.writeSerializable(mRecurringRule);
        dest.writeByte((byte) (mPaymentScheduledAlert ? 1 : 0));
        dest.writeByte((byte) (mPaymentSentAlert ? 1 : 0));
    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public String getAccountNickname() {
        return mAccountNickname;
    }

    public AutomaticRule getAutomaticRule() {
        return mAutomaticRule;
    }

    public String getPayeeId() {
        return mPayeeId;
    }

    public String getPaymentRuleId() {
        return mPaymentRuleId;
    }

    public RecurringRule getRecurringRule() {
        return mRecurringRule;
    }

    /**
     * A rule with an automatic part is automatic; any other is recurring.
     */
    public RuleType getRuleType() {
        // Example: if both rules are set the result is AUTOMATIC; if neither is set the result is
        // RECURRING, even though there is no recurring rule.
        return mAutomaticRule != null ? RuleType.AUTOMATIC : RuleType.RECURRING;
    }

    public boolean isPaymentScheduledAlert() {
        return mPaymentScheduledAlert;
    }

    public boolean isPaymentSentAlert() {
        return mPaymentSentAlert;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public void setAccountNickname(String accountNickname) {
        mAccountNickname = accountNickname;
    }

    public void setAutomaticRule(AutomaticRule automaticRule) {
        // Setting null here makes getRuleType report RECURRING.
        mAutomaticRule = automaticRule;
    }

    public void setIsPaymentScheduledAlert(boolean paymentScheduledAlert) {
        mPaymentScheduledAlert = paymentScheduledAlert;
    }

    public void setIsPaymentSentAlert(boolean paymentSentAlert) {
        mPaymentSentAlert = paymentSentAlert;
    }

    public void setPayeeId(String payeeId) {
        mPayeeId = payeeId;
    }

    public void setRecurringRule(RecurringRule recurringRule) {
        // Does not clear the automatic rule, so a rule that still has one keeps reporting
        // AUTOMATIC.
        mRecurringRule = recurringRule;
    }
}
