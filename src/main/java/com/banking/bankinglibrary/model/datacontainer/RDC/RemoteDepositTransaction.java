/*
 * Describes one remote deposit transaction read from an XML transaction element, and lets it
 * travel between Android components as a Parcelable. Simple XML fills the fields, including the
 * two dates as ISO text, which the commit hook then turns into Date objects. writeToParcel and the
 * Parcel constructor copy the same fields in the same order. The raw date strings are not
 * parcelled, so an unparcelled copy carries only the Date values.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Money;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Every element is optional and unknown ones are ignored. Missing values therefore stay null, 0 or
 * false, and status keeps the default set by the no-argument constructor.
 */
@Root(name = "transaction", strict = false)
public class RemoteDepositTransaction extends BaseDataContainer implements Parcelable {

    @Element(name = "fiId", required = false)
    private String mFiId;

    @Element(name = "fiCustomerId", required = false)
    private String mFiCustomerId;

    @Element(name = "id", required = false)
    private String mId;

    @Element(name = "submittedAmount", required = false)
    private Money mSubmittedAmount;

    @Element(name = "numberOfChecks", required = false)
    private int mNumberOfChecks;

    @Element(name = "reference", required = false)
    private String mReference;

    @Element(name = "displayAccountNumber", required = false)
    private String mDisplayAccountNumber;

    @Element(name = "hasImage", required = false)
    private boolean mHasImage;

    @Element(name = "accountDescription", required = false)
    private String mAccountDescription;

    @Element(name = "transactionDescription", required = false)
    private String mTransactionDescription;

    @Element(name = "correctedAmount", required = false)
    private Money mCorrectedAmount;

    @Element(name = "adjustmentAmount", required = false)
    private Money mAdjustmentAmount;

    @Element(name = "currentAmount", required = false)
    private Money mCurrentAmount;

    @Element(name = "acceptedBy", required = false)
    private String mAcceptedBy;

    @Element(name = "acceptedByDescription", required = false)
    private String mAcceptedByDescription;


    @Element(name = "notes", required = false)
    private String mNotes;

    @Element(name = "channelType", required = false)
    private String mChannelType;

    /**
     * This raw text is only input to build(); other code reads the parsed value through
     * getStatusChangeDate.
     */
    @Element(name = "statusChangeDate", required = false)
    private String mStatusChangeDateString;

    private Date mStatusChangeDate;

    @Element(name = "transactionDate", required = false)
    private String mTransactionDateString;

    private Date mTransactionDate;

    @Element(name = "status", required = false)
    private RemoteDepositStatus mStatus;


    /**
     * Status starts as CMA_UNKNOWN, so a parsed transaction without a status element still has a
     * non-null status.
     */
    public RemoteDepositTransaction() {
        mStatus = RemoteDepositStatus.CMA_UNKNOWN;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later value. The hasImage flag comes back
     * from a byte, where any non-zero value means true.
     */
    public RemoteDepositTransaction(Parcel in) {
        mFiId = in.readString();
        mFiCustomerId = in.readString();
        mId = in.readString();
        mTransactionDate = (Date) in.readSerializable();
        mDisplayAccountNumber = in.readString();
        mSubmittedAmount = (Money) in.readSerializable();
        mNumberOfChecks = in.readInt();
        mReference = in.readString();
        mStatus = (RemoteDepositStatus) in.readSerializable();
        mNotes = in.readString();
        mChannelType = in.readString();
        mStatusChangeDate = (Date) in.readSerializable();
        mHasImage = in.readByte() != 0;
        mAccountDescription = in.readString();
        mTransactionDescription = in.readString();
        mCorrectedAmount = (Money) in.readSerializable();
        mAdjustmentAmount = (Money) in.readSerializable();
        mCurrentAmount = (Money) in.readSerializable();
        mAcceptedBy = in.readString();
        mAcceptedByDescription = in.readString();
    }

    /**
     * Runs after Simple XML has set the fields. The Joda parser accepts ISO dates with or without
     * a time and offset, and the parsed instant in milliseconds becomes a java.util.Date.
     * Malformed text makes parseDateTime throw IllegalArgumentException, which fails the read,
     * while empty strings leave the Date fields unset.
     */
    @Commit
    private void build() {

        DateTimeFormatter dateParser = ISODateTimeFormat.dateTimeParser();

        if (!TextUtils.isEmpty(mTransactionDateString)) {
            DateTime parsedDate = dateParser.parseDateTime(mTransactionDateString);
            mTransactionDate = new Date(parsedDate.getMillis());
        }

        if (!TextUtils.isEmpty(mStatusChangeDateString)) {
            DateTime parsedDate = dateParser.parseDateTime(mStatusChangeDateString);
            mStatusChangeDate = new Date(parsedDate.getMillis());
        }
    }


    /**
     * No file descriptors are written to the parcel, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public String getAcceptedBy() {
        return mAcceptedBy;
    }

    public String getAcceptedByDescription() {
        return mAcceptedByDescription;
    }

    public String getAccountDescription() {
        return mAccountDescription;
    }

    public Money getAdjustmentAmount() {
        return mAdjustmentAmount;
    }

    public String getChannelType() {
        return mChannelType;
    }

    public Money getCorrectedAmount() {
        return mCorrectedAmount;
    }

    public Money getCurrentAmount() {
        return mCurrentAmount;
    }

    public String getDisplayAccountNumber() {
        return mDisplayAccountNumber;
    }

    public String getFiCustomerId() {
        return mFiCustomerId;
    }

    public String getFiId() {
        return mFiId;
    }

    public String getId() {
        return mId;
    }

    public String getNotes() {
        return mNotes;
    }

    public int getNumberOfChecks() {
        return mNumberOfChecks;
    }

    public String getReference() {
        return mReference;
    }

    public RemoteDepositStatus getStatus() {
        return mStatus;
    }

    public Date getStatusChangeDate() {
        return mStatusChangeDate;
    }

    public Money getSubmittedAmount() {
        return mSubmittedAmount;
    }

    public Date getTransactionDate() {
        return mTransactionDate;
    }

    public String getTransactionDescription() {
        return mTransactionDescription;
    }

    public boolean isHasImage() {
        return mHasImage;
    }


    public void setId(String id) {
        mId = id;
    }

    public void setReference(String reference) {
        mReference = reference;
    }

    public void setStatus(RemoteDepositStatus status) {
        mStatus = status;
    }

    /**
     * This replaces only the Date. mTransactionDateString keeps its old text, since build() runs
     * only when the object is read from XML.
     */
    public void setTransactionDate(Date transactionDate) {
        mTransactionDate = transactionDate;
    }


    /**
     * Android uses CREATOR to rebuild transactions from a Parcel and to allocate arrays of them.
     */
    public static final Creator<RemoteDepositTransaction> CREATOR = new Creator<RemoteDepositTransaction>() {
        @Override
        public RemoteDepositTransaction createFromParcel(Parcel in) {
            return new RemoteDepositTransaction(in);
        }

        @Override
        public RemoteDepositTransaction[] newArray(int size) {
            return new RemoteDepositTransaction[size];
        }
    };


    /**
     * The field order here is the wire format that the Parcel constructor reads back. Null strings
     * and null serializables are written as nulls and come back as null, and the boolean is stored
     * as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mFiId);
        parcel.writeString(mFiCustomerId);
        parcel.writeString(mId);
        parcel.writeSerializable(mTransactionDate);
        parcel.writeString(mDisplayAccountNumber);
        // Money is Serializable, so the amounts are written as serializables.
        parcel.writeSerializable(mSubmittedAmount);
        parcel.writeInt(mNumberOfChecks);
        parcel.writeString(mReference);
        // Java enums are Serializable, which is what lets status go through writeSerializable.
        parcel.writeSerializable(mStatus);
        parcel.writeString(mNotes);
        parcel.writeString(mChannelType);
        parcel.writeSerializable(mStatusChangeDate);
        parcel.writeByte((byte) (mHasImage ? 1 : 0));
        parcel.writeString(mAccountDescription);
        parcel.writeString(mTransactionDescription);
        parcel.writeSerializable(mCorrectedAmount);
        parcel.writeSerializable(mAdjustmentAmount);
        parcel.writeSerializable(mCurrentAmount);
        parcel.writeString(mAcceptedBy);
        parcel.writeString(mAcceptedByDescription);
    }
}
