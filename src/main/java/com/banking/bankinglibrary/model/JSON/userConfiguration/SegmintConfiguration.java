/*
 * Gson-mapped section of the user configuration holding a feature switch and one offer zone. The
 * nested zone type is also Parcelable, so it can travel in a Parcel: the zone id is written first,
 * then the boxed count, and they are read back in that same order.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The "segmint" block of the user configuration: whether Segmint offers are shown, and the offer
 * zone of the accounts page.
 */
public class SegmintConfiguration implements FeatureConfiguration {

    @SerializedName("enabled")
    private boolean enabled;

    /**
     * Stays null when the JSON has no "accountsPageMap" key, so callers of the getter must handle
     * a missing zone.
     */
    @SerializedName("accountsPageMap")
    private SegmintZoneConfig accountsPageMap;

    public boolean getEnabled() {
        return enabled;
    }

    public SegmintZoneConfig getAccountsPageMap() {
        return accountsPageMap;
    }

    /**
     * One offer zone: its id and the most offers it shows.
     */
    public static class SegmintZoneConfig implements Parcelable {

        @SerializedName("zoneId")
        private String zoneId;

        /**
         * Boxed so that an absent "maxCount" stays null rather than 0; writeValue and readValue
         * carry that null through a Parcel.
         */
        @SerializedName("maxCount")
        private Integer maxCount;

        public SegmintZoneConfig() {
        }

        public String getZoneId() {
            return zoneId;
        }

        public Integer getMaxCount() {
            return maxCount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(zoneId);
            dest.writeValue(maxCount);
        }

        /**
         * Reads the fields in the order writeToParcel wrote them, so changing one order without
         * the other would mismatch the values.
         */
        protected SegmintZoneConfig(Parcel in) {
            zoneId = in.readString();
            maxCount = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        public static final Parcelable.Creator<SegmintZoneConfig> CREATOR = new Parcelable.Creator<SegmintZoneConfig>() {
            @Override
            public SegmintZoneConfig createFromParcel(Parcel in) {
                return new SegmintZoneConfig(in);
            }

            @Override
            public SegmintZoneConfig[] newArray(int size) {
                return new SegmintZoneConfig[size];
            }
        };
    }
}
