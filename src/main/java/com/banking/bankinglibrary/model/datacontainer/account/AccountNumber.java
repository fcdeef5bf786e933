/*
 * Maps an account-number XML element onto seven optional string variants of the same account
 * number, and carries it between Android components as a Parcelable. Simple XML fills the fields
 * through the annotations, and the setters let code build an instance by hand. Only the host and
 * RDC values survive a Parcel round trip, and the other five come back null.
 */
package com.banking.bankinglibrary.model.datacontainer.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, unknown child elements are skipped rather than failing the parse, and
 * because every element is optional, a missing element leaves its field null.
 */
@Root(name = "accountNumber", strict = false)
public class AccountNumber implements Parcelable {

    @Element(name = "hostValue", required = false)
    private String mHostValue;

    @Element(name = "displayValue", required = false)
    private String mDisplayValue;

    @Element(name = "billPayValue", required = false)
    private String mBillPayValue;

    @Element(name = "pfmValue", required = false)
    private String mPfmValue;

    @Element(name = "plasticCardValue", required = false)
    private String mPlasticCardValue;

    @Element(name = "rdcAccountValue", required = false)
    private String mRdcValue;

    @Element(name = "rawHostValue", required = false)
    private String mRawHostValue;


    // Parcel constructors and fields; only the host and RDC values are parcelled
    public static final Creator<AccountNumber> CREATOR = new Creator<AccountNumber>()
    {
        @Override
        public AccountNumber[] newArray(int size)
        {
            return new AccountNumber[size];
        }

        @Override
        public AccountNumber createFromParcel(Parcel source)
        {
            return new AccountNumber(source);
        }
    };

    @Override
    public int describeContents()
    {
        // Zero tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must match the reads in the Parcel constructor, which take the host
        // value first and then the RDC value; swapping either side would silently exchange the two
        // values.
        dest.writeString(mHostValue);
        dest.writeString(mRdcValue);
    }

    /**
     * Leaves every field null until it is filled by a setter or from XML.
     */
    public AccountNumber() {}

    public AccountNumber(Parcel source)
    {
        // The display, bill pay, PFM, plastic card and raw host values are not read here, so they
        // stay null on an unparcelled copy.
        this.mHostValue = source.readString();
        this.mRdcValue = source.readString();
    }

    // end of parcable implementation

    public final String getHostValue() {
        return mHostValue;
    }

    public final String getDisplayValue() {
        return mDisplayValue;
    }

    public final String getBillPayValue()
    {
        return mBillPayValue;
    }

    public final String getRdcValue() {
        return mRdcValue;
    }

    public final String getPfmValue()
    {
        return mPfmValue;
    }

    public final String getPlasticCardValue() {
        return mPlasticCardValue;
    }

    public final String getRawHostValue() {
        return mRawHostValue;
    }

    public void setHostValue(String hostValue)
    {
        this.mHostValue = hostValue;
    }
    public void setDisplayValue(String displayValue)
    {
        this.mDisplayValue = displayValue;
    }
    public void setBillPayValue(String billPayValue)
    {
        this.mBillPayValue = billPayValue;
    }
    public void setPfmValue(String pmfValue)
    {
        this.mPfmValue = pmfValue;
    }
    public void setPlasticCardValue(String plasticCardValue)
    {
        this.mPlasticCardValue = plasticCardValue;
    }
    public void setRdcValue(String rdcValue)
    {
        this.mRdcValue = rdcValue;
    }
    public void setRawHostValue(String rawHostValue)
    {
        this.mRawHostValue = rawHostValue;
    }

    /**
     * Prints all seven fields, so an instance rebuilt from a Parcel shows null for the five values
     * that are not parcelled.
     */
    @Override
    public String toString()
    {
        return "AccountNumber{" +
            "mHostValue='" + mHostValue + '\'' +
            ", mDisplayValue='" + mDisplayValue + '\'' +
            ", mBillPayValue='" + mBillPayValue + '\'' +
            ", mPfmValue='" + mPfmValue + '\'' +
            ", mPlasticCardValue='" + mPlasticCardValue + '\'' +
            ", mRdcValue='" + mRdcValue + '\'' +
            ", mRawHostValue='" + mRawHostValue + '\'' +
            '}';
    }
}
