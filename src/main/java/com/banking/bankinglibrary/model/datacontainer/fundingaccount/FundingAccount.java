/*
 * Holds one account that bill payments can be drawn from, read from a "FundingAccount" XML element
 * and passed between Android components as a Parcel. The four strings and the default flag are
 * read only after construction, because there are no setters. writeToParcel and the Parcel
 * constructor use one order: id, name, nickname, provider account number, default flag.
 */
package com.banking.bankinglibrary.model.datacontainer.fundingaccount;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An account bill payments can be paid from.
 */
@Root(name = "FundingAccount", strict = false)
public class FundingAccount implements Parcelable {
    @Element(name = "id", required = false)
    private String mFundingAccId;
    @Element(name = "name", required = false)
    private String mName;
    @Element(name = "nickname", required = false)
    private String mNickName;
    @Element(name = "providerAccountNumber", required = false)
    private String mProviderAccountNumber;
    /**
     * A missing "default" element leaves this false.
     */
    @Element(name = "default", required = false)
    private boolean mIsDefault;

    public FundingAccount() {
    }

    /**
     * Must read in the same order that writeToParcel writes; a null string comes back as null.
     */
    protected FundingAccount(Parcel in) {
        mFundingAccId = in.readString();
        mName = in.readString();
        mNickName = in.readString();
        mProviderAccountNumber = in.readString();
        // The flag travels as one byte: 0 is false, and any other value is true.
        mIsDefault = in.readByte() != 0;
    }

    /**
     * Android finds this field by name when it rebuilds a FundingAccount, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<FundingAccount> CREATOR = new Creator<FundingAccount>() {
        @Override
        public FundingAccount createFromParcel(Parcel in) {
            return new FundingAccount(in);
        }

        @Override
        public FundingAccount[] newArray(int size) {
            return new FundingAccount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFundingAccId);
        dest.writeString(mName);
        dest.writeString(mNickName);
        dest.writeString(mProviderAccountNumber);
        // Writes 1 for a default account and 0 otherwise, to match the read in the Parcel
        // constructor.
        dest.writeByte((byte) (mIsDefault ? 1 : 0));
    }

    public String getFundingAccId() {
        return mFundingAccId;
    }

    public String getName() {
        return mName;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getProviderAccountNumber() {
        return mProviderAccountNumber;
    }

    public boolean isDefault() {
        return mIsDefault;
    }
}
