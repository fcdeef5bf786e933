/*
 * Holds one automatic rule read from XML: the payment action, two timing choices and a memo. It
 * implements Serializable so that PaymentRule can put it in a Parcel through writeSerializable,
 * which takes a Serializable argument.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules;

import com.banking.bankinglibrary.model.datacontainer.payee.PaymentAction;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An automatic payment rule: pays each eBill when it arrives or a number of days before its due
 * date, with the payment action's amount.
 */
@Root(name = "automaticRule", strict = false)
public class AutomaticRule implements Serializable {
    /**
     * Java serialization writes a non-null action along with this rule. PaymentAction's class must
     * therefore be serializable, or writing fails with NotSerializableException.
     */
    @Element(name = "paymentAction", required = false)
    private PaymentAction mPaymentAction;
    /**
     * A primitive: an absent element reads as false, the same as an explicit false.
     */
    @Element(name = "payWhenBillArrives", required = false)
    private boolean mPayWhenBillArrives;
    /**
     * A primitive: an absent element reads as 0, which cannot be told apart from a sent 0.
     */
    @Element(name = "daysBeforeDueDate", required = false)
    private int mDaysBeforeDueDate;
    @Element(name = "memo", required = false)
    private String mMemo;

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

    public void setDaysBeforeDueDate(int daysBeforeDueDate) {
        mDaysBeforeDueDate = daysBeforeDueDate;
    }

    public void setMemo(String memo) {
        mMemo = memo;
    }

    public void setPayWhenBillArrives(boolean payWhenBillArrives) {
        mPayWhenBillArrives = payWhenBillArrives;
    }

    public void setPaymentAction(PaymentAction paymentAction) {
        mPaymentAction = paymentAction;
    }
}
