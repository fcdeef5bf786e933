/*
 * Holds the two strings of a recurring transfer's end setting, compares them by value, and carries
 * them across Android Parcels. equals and hashCode both use the key and the value, and either may
 * be null. Two instances with equal strings, or nulls in the same places, therefore match and hash
 * alike. writeToParcel and the private Parcel constructor must keep one order, key then value, or
 * the two fields swap on the way through.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a recurring transfer ends: the key names the kind (no end date, an end date, a number of
 * transfers) and the value holds the date or the count.
 */
public class SRTEndConfigurationData implements Parcelable {

    private String mEndsConfigKey;
    private String mEndsConfigValue;

    public SRTEndConfigurationData() {
    }

    public String getEndsConfigKey() {
        return mEndsConfigKey;
    }

    public void setEndsConfigKey(String endsConfigKey) {
        mEndsConfigKey = endsConfigKey;
    }

    public String getEndsConfigValue() {
        return mEndsConfigValue;
    }

    public void setEndsConfigValue(String endsConfigValue) {
        mEndsConfigValue = endsConfigValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for a null argument, so equals(null) returns false here.
        if (!(obj instanceof SRTEndConfigurationData)) {
            return false;
        }
        SRTEndConfigurationData that = (SRTEndConfigurationData) obj;
        // Each field matches when both sides are null or equal by String.equals. For example, a
        // null key on both sides and equal values gives true.
        return (mEndsConfigKey != null ? mEndsConfigKey.equals(that.mEndsConfigKey) : that.mEndsConfigKey == null)
                && (mEndsConfigValue != null ? mEndsConfigValue.equals(that.mEndsConfigValue) : that.mEndsConfigValue == null);
    }

    @Override
    public int hashCode() {
        int result = mEndsConfigKey != null ? mEndsConfigKey.hashCode() : 0;
        // Example: a null key and a null value give 31 * 0 + 0 = 0. The 31 multiplier makes
        // swapping key and value change the hash in most cases.
        return 31 * result + (mEndsConfigValue != null ? mEndsConfigValue.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written key first, then value; the Parcel constructor reads in this same order.
        dest.writeString(mEndsConfigKey);
        dest.writeString(mEndsConfigValue);
    }

    private SRTEndConfigurationData(Parcel in) {
        mEndsConfigKey = in.readString();
        mEndsConfigValue = in.readString();
    }

    /**
     * Android looks up the static CREATOR field by name to rebuild instances from a Parcel.
     * newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<SRTEndConfigurationData> CREATOR = new Parcelable.Creator<SRTEndConfigurationData>() {
        public SRTEndConfigurationData createFromParcel(Parcel source) {
            return new SRTEndConfigurationData(source);
        }

        public SRTEndConfigurationData[] newArray(int size) {
            return new SRTEndConfigurationData[size];
        }
    };
}
