/*
 * Holds the setup of a repeating schedule: a repeat frequency, a start date string, a repeats
 * configuration and an end configuration. It is not mapped from XML; it is built through the
 * constructors or setters and moved between Android components as a Parcelable. equals, hashCode
 * and toString treat each of the four fields as nullable, so an empty instance from the
 * no-argument constructor compares, hashes and prints without errors.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition;

public class SRTConfigurationData implements Parcelable {

    private String mStartDate;

    private SRTEndConfigurationData mEndConfig;

    private SRTRepeatsConfigurationData mRepeatsConfig;

    private SubscriptionFrequencyCondition.RepeatFrequency mRepeatFrequency;

    public SRTConfigurationData(){}

    /**
     * The argument order, with frequency first, differs from the field order. The objects passed
     * in are stored as they are, not copied.
     */
    public SRTConfigurationData(SubscriptionFrequencyCondition.RepeatFrequency frequency, String startDate, SRTRepeatsConfigurationData repeatsConfig, SRTEndConfigurationData endConfig){
        this.mStartDate = startDate;
        this.mEndConfig = endConfig;
        this.mRepeatsConfig = repeatsConfig;
        this.mRepeatFrequency = frequency;
    }

    public SRTEndConfigurationData getEndConfig() {
        return mEndConfig;
    }

    public SRTRepeatsConfigurationData getRepeatsConfig() {
        return mRepeatsConfig;
    }

    public SubscriptionFrequencyCondition.RepeatFrequency getRepeatFrequency() {
        return mRepeatFrequency;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setEndConfig(SRTEndConfigurationData mEndConfig) {
        this.mEndConfig = mEndConfig;
    }

    public void setRepeatFrequency(SubscriptionFrequencyCondition.RepeatFrequency mRepeatFrequency) {
        this.mRepeatFrequency = mRepeatFrequency;
    }

    public void setRepeatsConfig(SRTRepeatsConfigurationData mRepeatsConfig) {
        this.mRepeatsConfig = mRepeatsConfig;
    }

    public void setStartDate(String mStartDate) {
        this.mStartDate = mStartDate;
    }

    /**
     * Two instances are equal when all four fields match. Dates and configs are compared with
     * their own equals, where null matches only null, and frequencies are compared by reference.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }

        if (!(obj instanceof SRTConfigurationData)) {
            return false;
        }

        SRTConfigurationData that = (SRTConfigurationData)obj;
        return (mStartDate != null ? mStartDate.equals(that.mStartDate) : that.mStartDate == null) &&
                (mRepeatFrequency == that.mRepeatFrequency) &&
                (mEndConfig != null ? mEndConfig.equals(that.mEndConfig) : that.mEndConfig == null) &&
                (mRepeatsConfig != null ? mRepeatsConfig.equals(that.mRepeatsConfig) : that.mRepeatsConfig == null);
    }

    /**
     * Uses the same four fields as equals, so equal objects hash alike. With every field null the
     * result is 0; with only the date set it is the date's hash times 29791, which is 31 cubed.
     */
    @Override
    public int hashCode() {
        int result = mStartDate != null ? mStartDate.hashCode() : 0;
        result = 31 * result + (mRepeatFrequency != null ? mRepeatFrequency.hashCode() : 0);
        result = 31 * result + (mEndConfig != null ? mEndConfig.hashCode() : 0);
        result = 31 * result + (mRepeatsConfig != null ? mRepeatsConfig.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Any field that is null, including the repeats or end config, is printed as null.
        return  "Frequency : " + mRepeatFrequency + "\n" +
                "Starts : " + mStartDate + "\n" +
                "Repeats(On : " + (mRepeatsConfig != null ? mRepeatsConfig.getRepeatsOnValue() : null) + " | And : " + (mRepeatsConfig != null ? mRepeatsConfig.getRepeatsAndValue() : null) + ")\n" +
                "Ends(Key : " + (mEndConfig != null ? mEndConfig.getEndsConfigKey() : null) + " | Value : " + (mEndConfig != null ? mEndConfig.getEndsConfigValue() : null) + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the start date, frequency, repeats config and end config in that order, and the
     * private Parcel constructor must read them in the same order. The frequency goes through Java
     * serialization and the two configs as nested Parcelables; any of them may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStartDate);
        dest.writeSerializable(mRepeatFrequency);
        dest.writeParcelable(mRepeatsConfig, flags);
        dest.writeParcelable(mEndConfig, flags);
    }

    /**
     * The config classes' class loaders are passed so the nested Parcelables can be found when
     * unparcelling.
     */
    private SRTConfigurationData(Parcel in) {
        this.mStartDate = in.readString();
        this.mRepeatFrequency = (SubscriptionFrequencyCondition.RepeatFrequency) in.readSerializable();
        this.mRepeatsConfig = in.readParcelable(SRTRepeatsConfigurationData.class.getClassLoader());
        this.mEndConfig = in.readParcelable(SRTEndConfigurationData.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to make typed arrays.
     */
    public static final Parcelable.Creator<SRTConfigurationData> CREATOR = new Parcelable.Creator<SRTConfigurationData>() {
        public SRTConfigurationData createFromParcel(Parcel source) {
            return new SRTConfigurationData(source);
        }

        public SRTConfigurationData[] newArray(int size) {
            return new SRTConfigurationData[size];
        }
    };
}
