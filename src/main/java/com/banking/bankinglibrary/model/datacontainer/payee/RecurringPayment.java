/*
 * A read-only view of a recurring-payment element: the funding account's id, name and nickname, a
 * Money amount, a frequency, start and end dates, a payment count and a memo. It has only getters,
 * so the XML reader sets every field, and absent elements leave objects null and the count 0.
 */
package com.banking.bankinglibrary.model.datacontainer.payee;

import com.banking.bankinglibrary.model.datacontainer.common.Money;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A payee's recurring payment, as the payee record carries it.
 */
@Root(name = "recurringPayment", strict = false)
public class RecurringPayment implements Serializable {
    @Element(name = "accountId", required = false)
    private String mAccountId;
    @Element(name = "accountName", required = false)
    private String mAccountName;
    @Element(name = "accountNickname", required = false)
    private String mAccountNickname;
    @Element(name = "paymentAmount", required = false)
    private Money mPaymentAmount;
    /**
     * The frequency and both dates stay as the raw strings sent, so callers have to parse them.
     */
    @Element(name = "frequency", required = false)
    private String mFrequency;
    @Element(name = "startDate", required = false)
    private String mStartDate;
    @Element(name = "endDate", required = false)
    private String mEndDate;
    /**
     * Reads 0 when the element is absent, the same as a count of zero that was actually sent.
     */
    @Element(name = "numberOfPayments", required = false)
    private int mNumberOfPayments;
    @Element(name = "memo", required = false)
    private String mMemo;

    public String getAccountId() {
        return mAccountId;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public String getAccountNickname() {
        return mAccountNickname;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public String getFrequency() {
        return mFrequency;
    }

    public String getMemo() {
        return mMemo;
    }

    public Money getPaymentAmount() {
        return mPaymentAmount;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public int getmNumberOfPayments() {
        return mNumberOfPayments;
    }
}
