package com.banking.bankinglibrary.model.datacontainer.payee;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.common.Address;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * A bill pay payee as the payee list returns it: id, name and nickname, account number, address and
 * phone, whether it is managed, its e-bill state, last payment, delivery method and lead days, and
 * its automatic / recurring payment settings.
 */
@Root(name = "payee", strict = false)
public class Payee implements Serializable {

    private static final long serialVersionUID = 1L;

    /** E-bill state of the payee. */
    public enum EBillStatus {
        NOT_AVAILABLE, ENROLLMENT_PENDING, ENROLLMENT_FAILED, ACTIVE, BILLS_AVAILABLE,
        UNENROLLMENT_PENDING, UNENROLLMENT_FAILED
    }

    /** Whether the payee is managed by the bill pay provider; compared by name with getPayeeType. */
    public enum PayeeType {
        MANAGED, UNMANAGED, UNKNOWN
    }

    /** How payments reach the payee. */
    public enum DeliveryMethod {
        ELECTRONIC, DIRECT_CHECK, TRUST_CHECK, OVERNIGHT_CHECK
    }

    @Element(name = "id", required = false)
    private String mPayeeId;

    @Element(name = "name", required = false)
    private String mPayeeName;

    @Element(name = "nickname", required = false)
    private String mPayeeNickName;

    @Element(name = "accountNumber", required = false)
    private String mAccountNumber;

    @Element(name = "address", required = false)
    private Address mAddress;

    @Element(name = "phoneNumber", required = false)
    private String mPhoneNumber;

    @Element(name = "payeeType", required = false)
    private String mPayeeType;

    @Element(name = "eBillStatus", required = false)
    private EBillStatus mEBillStatus;

    @Element(name = "ebillEditable", required = false)
    private boolean mEbillEditable;

    @Element(name = "hidden", required = false)
    private boolean mHidden;

    @Element(name = "lastPaymentDate", required = false)
    private String mLastPaymentDate;

    @Element(name = "lastPaymentAmount", required = false)
    private String mLastPaymentAmount;

    @Element(name = "deliveryMethod", required = false)
    private DeliveryMethod mDeliveryMethod;

    @Element(name = "leadDays", required = false)
    private String mLeadDays;

    @Element(name = "automaticPayment", required = false)
    private AutomaticPayment mAutomaticPayment;

    @Element(name = "recurringPayment", required = false)
    private RecurringPayment mRecurringPayment;

    public String getPayeeId() {
        return mPayeeId;
    }

    /** The name shown in lists: the nickname when there is one, else the name. */
    public String getPayeeName() {
        return TextUtils.isEmpty(mPayeeNickName) ? mPayeeName : mPayeeNickName;
    }

    /** The payee's own name, as edited on the payee details screen. */
    public String getPayeeNameForEditing() {
        return mPayeeName;
    }

    public void setPayeeName(String payeeName) {
        mPayeeName = payeeName;
    }

    public String getPayeeNickName() {
        return mPayeeNickName;
    }

    public void setPayeeNickName(String payeeNickName) {
        mPayeeNickName = payeeNickName;
    }

    public String getPayeeAccNumber() {
        return mAccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        mAccountNumber = accountNumber;
    }

    public Address getAddress() {
        return mAddress;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPayeePhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    /** MANAGED or UNMANAGED as sent by the server. */
    public String getPayeeType() {
        return mPayeeType;
    }

    public EBillStatus getEBillStatus() {
        return mEBillStatus;
    }

    public boolean isEbillEditable() {
        return mEbillEditable;
    }

    public boolean isHidden() {
        return mHidden;
    }

    public String getLastPaymentDate() {
        return mLastPaymentDate;
    }

    public String getLastPaymentAmount() {
        return mLastPaymentAmount;
    }

    public DeliveryMethod getDeliveryMethod() {
        return mDeliveryMethod;
    }

    public String getLeadDays() {
        return mLeadDays;
    }

    public AutomaticPayment getAutomaticPayment() {
        return mAutomaticPayment;
    }

    public RecurringPayment getRecurringPayment() {
        return mRecurringPayment;
    }
}
