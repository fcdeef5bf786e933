/*
 * Stores a recurring transfer's "repeats on" value and its optional second value as two strings.
 * It gives them value equality and moves them through Android Parcels. equals and hashCode treat
 * the pair as one unit, and a null in either field is allowed. The Parcel path writes the on
 * value, then the and value, and the private constructor must read them back in that order.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "repeats on" choice of a recurring transfer: a day of the week, or one or two days of the
 * month (the second only for twice-monthly transfers).
 */
public class SRTRepeatsConfigurationData implements Parcelable {

    private String mRepeatsOnValue;
    /**
     * Stays null when only one value applies, and equals and hashCode handle that null.
     */
    private String mRepeatsAndValue;

    public SRTRepeatsConfigurationData() {
    }

    public String getRepeatsOnValue() {
        return mRepeatsOnValue;
    }

    public void setRepeatsOnValue(String repeatsOnValue) {
        mRepeatsOnValue = repeatsOnValue;
    }

    public String getRepeatsAndValue() {
        return mRepeatsAndValue;
    }

    public void setRepeatsAndValue(String repeatsAndValue) {
        mRepeatsAndValue = repeatsAndValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Also rejects a null argument, since instanceof is false for null.
        if (!(obj instanceof SRTRepeatsConfigurationData)) {
            return false;
        }
        SRTRepeatsConfigurationData that = (SRTRepeatsConfigurationData) obj;
        // True only when both fields match, each either both null or equal by String.equals. For
        // example, "1" and null against "1" and null gives true.
        return (mRepeatsOnValue != null ? mRepeatsOnValue.equals(that.mRepeatsOnValue) : that.mRepeatsOnValue == null)
                && (mRepeatsAndValue != null ? mRepeatsAndValue.equals(that.mRepeatsAndValue) : that.mRepeatsAndValue == null);
    }

    @Override
    public int hashCode() {
        int result = mRepeatsOnValue != null ? mRepeatsOnValue.hashCode() : 0;
        // Example: on value null and and value null hash to 0. A null field adds 0 rather than
        // throwing.
        return 31 * result + (mRepeatsAndValue != null ? mRepeatsAndValue.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor: the on value first, then
        // the and value.
        dest.writeString(mRepeatsOnValue);
        dest.writeString(mRepeatsAndValue);
    }

    private SRTRepeatsConfigurationData(Parcel in) {
        mRepeatsOnValue = in.readString();
        mRepeatsAndValue = in.readString();
    }

    /**
     * Found by name when a Parcel is unpacked. newArray returns an array of nulls of the given
     * size.
     */
    public static final Parcelable.Creator<SRTRepeatsConfigurationData> CREATOR = new Parcelable.Creator<SRTRepeatsConfigurationData>() {
        public SRTRepeatsConfigurationData createFromParcel(Parcel source) {
            return new SRTRepeatsConfigurationData(source);
        }

        public SRTRepeatsConfigurationData[] newArray(int size) {
            return new SRTRepeatsConfigurationData[size];
        }
    };
}
