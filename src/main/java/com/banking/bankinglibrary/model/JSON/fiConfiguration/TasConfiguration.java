/*
 * Holds Gson-mapped settings read by the container as its TasConfiguration section: an enable
 * flag, client identifiers and a key, a numeric risk threshold and a localized error message.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import ge.TasClientInfo;

import com.google.gson.annotations.SerializedName;

public class TasConfiguration implements FIConfiguration {

    /**
     * Read from the key "enable", not "enabled"; false when absent.
     */
    @SerializedName("enable")
    private boolean mEnabled;
    @SerializedName("clientId")
    private String mClientId;
    @SerializedName("vendorId")
    private String mVendorId;
    @SerializedName("clientKey")
    private String mClientKey;
    /**
     * Defaults to 0 when the key is absent.
     */
    @SerializedName("riskThreshold")
    private int mRiskThreshold;
    @SerializedName("displayErrorMessage")
    private LocalizationLabel mDisplayErrorMessage = new LocalizationLabel();

    public LocalizationLabel getDisplayErrorMessage() {
        return mDisplayErrorMessage;
    }


    public boolean getEnabled() {
        return mEnabled;
    }

    public int getRiskThreshold() {
        return mRiskThreshold;
    }

    /**
     * Returns a new TasClientInfo from its no-arg constructor on each call; none of this object's
     * fields are passed to it.
     */
    public TasClientInfo getTasClientInfoObj() {
        return new TasClientInfo();
    }
}
