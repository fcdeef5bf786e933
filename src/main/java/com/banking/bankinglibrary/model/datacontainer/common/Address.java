package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A postal address of a payee or a payment.
 */
@Root(name = "address", strict = false)
public class Address implements Parcelable {
    @Element(name = "address1", required = false)
    private String mAddress1;
    @Element(name = "address2", required = false)
    private String mAddress2;
    @Element(name = "address3", required = false)
    private String mAddress3;
    @Element(name = "city", required = false)
    private String mCity;
    @Element(name = "state", required = false)
    private String mState;
    @Element(name = "postalCode", required = false)
    private String mPostalCode;
    @Element(name = "country", required = false)
    private String mCountry;

    public Address() {
    }

    protected Address(Parcel in) {
        mAddress1 = in.readString();
        mAddress2 = in.readString();
        mAddress3 = in.readString();
        mCity = in.readString();
        mState = in.readString();
        mPostalCode = in.readString();
        mCountry = in.readString();
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAddress1);
        dest.writeString(mAddress2);
        dest.writeString(mAddress3);
        dest.writeString(mCity);
        dest.writeString(mState);
        dest.writeString(mPostalCode);
        dest.writeString(mCountry);
    }

    public String getAddress1() {
        return mAddress1;
    }

    public String getAddress2() {
        return mAddress2;
    }

    public String getAddress3() {
        return mAddress3;
    }

    public String getCity() {
        return mCity;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public String getState() {
        return mState;
    }

    public void setAddress1(String address1) {
        mAddress1 = address1;
    }

    public void setAddress2(String address2) {
        mAddress2 = address2;
    }

    public void setAddress3(String address3) {
        mAddress3 = address3;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setPostalCode(String postalCode) {
        mPostalCode = postalCode;
    }

    public void setState(String state) {
        mState = state;
    }
}
