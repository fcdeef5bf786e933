package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.common.Address;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A bill payment to schedule (1019), serialized as the request body: from a funding account to a
 * payee, an amount on a date, with an optional memo and eBill; an overnight check also carries
 * the delivery address and a phone number.
 */
@Root(name = "Payment", strict = false)
public class SchedulePaymentInfoObj extends BillPayBaseInfoObj {

    @Element(name = "accountId", required = false)
    private String mAccountId;
    @Element(name = "payeeId", required = false)
    private String mPayeeId;
    @Element(name = "amount", required = false)
    private String mAmount;
    @Element(name = "date", required = false)
    private String mDate;
    @Element(name = "memo", required = false)
    private String mMemo;
    @Element(name = "billId", required = false)
    private String mBillId;
    @Element(name = "deliveryMethod", required = false)
    private String mDeliveryMethod;
    @Element(name = "address", required = false)
    private Address mAddress;
    @Element(name = "phoneNumber", required = false)
    private PhoneNumber mPhoneNumber;

    public SchedulePaymentInfoObj(String accountId, String payeeId, String amount, String date, String memo, String billId) {
        super(1019);
        mAccountId = accountId;
        mPayeeId = payeeId;
        mAmount = amount;
        mDate = date;
        mMemo = memo;
        mBillId = billId;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getAmount() {
        return mAmount;
    }

    public String getBillId() {
        return mBillId;
    }

    public String getDate() {
        return mDate;
    }

    public String getMemo() {
        return mMemo;
    }

    public String getPayeeId() {
        return mPayeeId;
    }

    public void setAddress(Address address) {
        mAddress = address;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        mDeliveryMethod = deliveryMethod;
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    /**
     * A contact phone number for an overnight check.
     */
    @Root(name = "phoneNumber", strict = false)
    public static class PhoneNumber {
        @Element(name = "number", required = false)
        private String mNumber;

        public String getNumber() {
            return mNumber;
        }

        public void setNumber(String number) {
            mNumber = number;
        }
    }
}
