/*
 * Holds one recurring payment rule as plain fields that the Simple XML framework fills from a
 * recurringRule element and that callers read and change through getters and setters. Because the
 * root is not strict, unknown child elements are skipped. Because every element is optional, a
 * missing element leaves its field at the Java default: null, 0 or false. Dates and the frequency
 * stay as unparsed text, so any checks on their format happen wherever they are read.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules;

import com.banking.bankinglibrary.model.datacontainer.common.Money;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A recurring payment rule: an amount paid at a frequency from a start date until an end date or
 * a number of payments, with an optional different last amount.
 */
@Root(name = "recurringRule", strict = false)
public class RecurringRule implements Serializable {
    @Element(name = "paymentAmount", required = false)
    private Money mPaymentAmount;
    @Element(name = "finalPaymentAmount", required = false)
    private Money mFinalPaymentAmount;
    @Element(name = "frequency", required = false)
    private String mFrequency;
    @Element(name = "startDate", required = false)
    private String mStartDate;
    @Element(name = "endDate", required = false)
    private String mEndDate;
    /**
     * An absent numberOfPayments element leaves this at 0, which the field alone cannot tell apart
     * from an explicit zero.
     */
    @Element(name = "numberOfPayments", required = false)
    private int mNumberOfPayments;
    @Element(name = "memo", required = false)
    private String mMemo;
    /**
     * Defaults to false when the element is absent.
     */
    @Element(name = "modelExpirationAlert", required = false)
    private boolean mModelExpirationAlert;

    public String getEndDate() {
        return mEndDate;
    }

    public Money getFinalPaymentAmount() {
        return mFinalPaymentAmount;
    }

    public String getFrequency() {
        return mFrequency;
    }

    public String getMemo() {
        return mMemo;
    }

    public int getNumberOfPayments() {
        return mNumberOfPayments;
    }

    public Money getPaymentAmount() {
        return mPaymentAmount;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public boolean isModelExpirationAlert() {
        return mModelExpirationAlert;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public void setFinalPaymentAmount(Money finalPaymentAmount) {
        mFinalPaymentAmount = finalPaymentAmount;
    }

    public void setFrequency(String frequency) {
        mFrequency = frequency;
    }

    public void setMemo(String memo) {
        mMemo = memo;
    }

    /**
     * The setter name carries an extra "Is" that the getter isModelExpirationAlert does not have,
     * so callers must use this exact name.
     */
    public void setIsModelExpirationAlert(boolean modelExpirationAlert) {
        mModelExpirationAlert = modelExpirationAlert;
    }

    public void setNumberOfPayments(int numberOfPayments) {
        mNumberOfPayments = numberOfPayments;
    }

    public void setPaymentAmount(Money paymentAmount) {
        mPaymentAmount = paymentAmount;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }
}
