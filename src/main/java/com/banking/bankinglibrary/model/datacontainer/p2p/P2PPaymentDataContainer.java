/*
 * Carries one person-to-person payment as bound from a P2PPayment XML element: the source and
 * deposit accounts, amount and fee, recipient tokens, status, speed, type and flags, and three
 * dates. The dates arrive as text in their string fields. The build method, run by Simple XML once
 * all elements are bound, converts each one to a Date with a month-day-year pattern, so
 * getSendDate returns a value only after that step. After parsing, the amount, status, cancelable
 * and editable values can be changed through setters.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import app.banking.DateFormatter;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "P2PPayment", strict = false)
public class P2PPaymentDataContainer extends P2PCommonObj {

    @Element(name = "requestId", required = false)
    private String mRequestId;

    @Element(name = "fromAccount", required = false)
    private P2PAccountDataContainer mFromAccount;

    @Element(name = "depositAccount", required = false)
    private P2PAccountDataContainer mDepositAccount;

    @Element(name = "sentToContact", required = false)
    private String mSentToContact;

    @Element(name = "sentToEmailToken", required = false)
    private String mSentToEmailToken;

    @Element(name = "sentToPhoneToken", required = false)
    private String mSentToPhoneToken;

    @Element(name = "sentToAccountToken", required = false)
    private String mSentToAccountToken;

    @Element(name = "amount", required = false)
    private P2PMoney mAmount;

    @Element(name = "messageText", required = false)
    private String mMessageText;

    @Element(name = "paymentFee", required = false)
    private P2PMoney mPaymentFee;

    @Element(name = "sendDate", required = false)
    private String mSendDateString;

    /**
     * Derived in build from mSendDateString and has no XML element of its own, so it stays null on
     * an instance that was not produced by deserialization.
     */
    private Date mSendDate;

    @Element(name = "deliveryDate", required = false)
    private String mDeliveryDateString;

    /**
     * Filled from mDeliveryDateString in build, like mSendDate.
     */
    private Date mDeliveryDate;

    @Element(name = "expirationDate", required = false)
    private String mExpirationDateString;

    /**
     * Filled from mExpirationDateString in build, like mSendDate.
     */
    private Date mExpirationDate;

    /**
     * Bound from XML but can be replaced later through setStatus.
     */
    @Element(name = "status", required = false)
    private P2PPaymentStatusEnum mStatus;

    @Element(name = "transferSpeed", required = false)
    private P2PTransferSpeedEnum mTransferSpeed;

    @Element(name = "paymentType", required = false)
    private P2PPaymentTypeEnum mPaymentType;

    /**
     * False when the element is absent; setCancelable can change it after parsing.
     */
    @Element(name = "cancelable", required = false)
    private boolean mCancelable;

    @Element(name = "editable", required = false)
    private boolean mIsEditable;

    @Element(name = "senderName", required = false)
    private String mSenderName;

    @Element(name = "secondFactorToken", required = false)
    private String mSecondFactorToken;

    @Element(name = "mitigationChannel", required = false)
    private P2PMitigationChannelEnum mMitigationChannel;

    @Element(name = "transactionType", required = false)
    private P2PTransactionTypeEnum mTransactionType;


    @Commit
    private void build() {
        // All three dates use the same hyphen-separated pattern, month then day then four-digit
        // year. XML in another format would need the pattern changed on all three lines.
        mSendDate = DateFormatter.parseDate(mSendDateString, "MM-dd-yyyy");
        mDeliveryDate = DateFormatter.parseDate(mDeliveryDateString, "MM-dd-yyyy");
        mExpirationDate = DateFormatter.parseDate(mExpirationDateString, "MM-dd-yyyy");
    }


    public P2PMoney getAmount() {
        return mAmount;
    }


    public P2PAccountDataContainer getDepositAccount() {
        return mDepositAccount;
    }


    public P2PAccountDataContainer getFromAccount() {
        return mFromAccount;
    }


    public String getMessageText() {
        return mMessageText;
    }


    public P2PMitigationChannelEnum getMitigationChannel() {
        return mMitigationChannel;
    }


    public P2PMoney getPaymentFee() {
        return mPaymentFee;
    }


    public P2PPaymentTypeEnum getPaymentType() {
        return mPaymentType;
    }


    public String getRequestId() {
        return mRequestId;
    }


    public String getSecondFactorToken() {
        return mSecondFactorToken;
    }


    /**
     * Returns the Date produced in build, not the raw text from the XML.
     */
    public Date getSendDate() {
        return mSendDate;
    }


    public String getSenderName() {
        return mSenderName;
    }


    public String getSentToAccountToken() {
        return mSentToAccountToken;
    }


    public String getSentToContact() {
        return mSentToContact;
    }


    public String getSentToEmailToken() {
        return mSentToEmailToken;
    }


    public String getSentToPhoneToken() {
        return mSentToPhoneToken;
    }


    public P2PPaymentStatusEnum getStatus() {
        return mStatus;
    }


    public P2PTransferSpeedEnum getTransferSpeed() {
        return mTransferSpeed;
    }


    @Override
    public boolean hasValidData() {
        // Returns true for any content, so no field is required, unlike P2PFinancialInstitution,
        // which needs its identifier.
        return true;
    }


    public boolean isCancelable() {
        return mCancelable;
    }


    public boolean isEditable() {
        return mIsEditable;
    }


    public void setAmount(final P2PMoney amount) {
        mAmount = amount;
    }


    public void setCancelable(final boolean cancelable) {
        mCancelable = cancelable;
    }


    public void setEditable(final boolean editable) {
        mIsEditable = editable;
    }


    public void setStatus(P2PPaymentStatusEnum status) {
        this.mStatus = status;
    }


    @Override
    public String toString() {
        // Prints the converted Date objects rather than the raw date strings, after the parent's
        // toString output.
        StringBuilder sb = new StringBuilder();
        sb.append("P2PPaymentDataContainer [");
        sb.append(super.toString());
        sb.append(", )fromAccount=");
        sb.append(mFromAccount);
        sb.append(", depositAccount=");
        sb.append(mDepositAccount);
        sb.append(", amount=");
        sb.append(mAmount);
        sb.append(", messageText=");
        sb.append(mMessageText);
        sb.append(", paymentFee=");
        sb.append(mPaymentFee);
        sb.append(", sendDate=");
        sb.append(mSendDate);
        sb.append(", deliveryDate=");
        sb.append(mDeliveryDate);
        sb.append(", expirationDate=");
        sb.append(mExpirationDate);
        sb.append(", status=");
        sb.append(mStatus);
        sb.append(", transferSpeed=");
        sb.append(mTransferSpeed);
        sb.append(", paymentType=");
        sb.append(mPaymentType);
        sb.append(", cancelable=");
        sb.append(mCancelable);
        sb.append(", senderName=");
        sb.append(mSenderName);
        sb.append(", senderEmailToken=");
        sb.append(mSentToEmailToken);
        sb.append(", senderPhoneToken=");
        sb.append(mSentToPhoneToken);
        sb.append(", senderAccountToken=");
        sb.append(mSentToAccountToken);
        sb.append(", secondFactorToken=");
        sb.append(mSecondFactorToken);
        sb.append(", mitigationChannel=");
        sb.append(mMitigationChannel);
        sb.append(']');
        return sb.toString();
    }
}
