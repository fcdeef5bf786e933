/*
 * A read-only view of an automatic-payment element: the funding account's id, name and nickname,
 * the payment action, whether to pay on arrival or some days before the due date, and a memo. It
 * has only getters, so the XML reader sets every field.
 */
package com.banking.bankinglibrary.model.datacontainer.payee;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A payee's automatic payment of its eBills, as the payee record carries it.
 */
@Root(name = "automaticPayment", strict = false)
public class AutomaticPayment implements Serializable {
    @Element(name = "accountId", required = false)
    private String mAccountId;
    @Element(name = "accountName", required = false)
    private String mAccountName;
    @Element(name = "accountNickname", required = false)
    private String mAccountNickname;
    /**
     * A nested paymentAction element, which is null when the payee record sends none.
     */
    @Element(name = "paymentAction", required = false)
    private PaymentAction mPaymentAction;
    /**
     * When absent this reads false and daysBeforeDueDate reads 0, and neither can be told apart
     * from the same values sent on purpose.
     */
    @Element(name = "payWhenBillArrives", required = false)
    private boolean mPayWhenBillArrives;
    @Element(name = "daysBeforeDueDate", required = false)
    private int mDaysBeforeDueDate;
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

    public int getDaysBeforeDueDate() {
        return mDaysBeforeDueDate;
    }

    public String getMemo() {
        return mMemo;
    }

    public PaymentAction getPaymentAction() {
        return mPaymentAction;
    }

    public boolean isPayWhenBillArrives() {
        return mPayWhenBillArrives;
    }
}
