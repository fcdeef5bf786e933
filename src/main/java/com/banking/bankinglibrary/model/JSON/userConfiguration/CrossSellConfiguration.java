/*
 * Reads a single enabled flag for cross-selling from JSON; a missing key leaves it false.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

public class CrossSellConfiguration implements FeatureConfiguration {
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
