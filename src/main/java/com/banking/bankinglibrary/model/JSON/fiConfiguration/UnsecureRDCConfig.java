/*
 * Holds a vendor name string and a Boolean flag read by Gson; the flag starts false, so an absent
 * key reads as false. VendorType pairs each of its two constants with a lowercase name string.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.google.gson.annotations.SerializedName;

public class UnsecureRDCConfig implements FIConfiguration {

    @SerializedName("vendorName")
    private String vendorName;

    @SerializedName("newAlvetecUIEnabled")
    private Boolean isNewAlvetecUIEnabled = false;

    public enum VendorType {
        ENSENTA("ensenta"),
        ALVETEC("alvetec");
        private final String vendorName;

        VendorType(String vendorName) {
            this.vendorName = vendorName;
        }

        public String getVendorName() {
            return vendorName;
        }
    }

    public Boolean getNewAlvetecUIEnabled() {
        return isNewAlvetecUIEnabled;
    }

    public String getVendorName() {
        return vendorName;
    }
}
