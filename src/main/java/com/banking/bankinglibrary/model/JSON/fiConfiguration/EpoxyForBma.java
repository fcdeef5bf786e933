/*
 * Wraps one boxed flag that can be set after parsing through setmEnabled.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.google.gson.annotations.SerializedName;

public class EpoxyForBma implements FIConfiguration {

    /*
     * "epoxyForBma": {
     *       "enabled": true
     *   }
     * */
    @SerializedName("enabled")
    private Boolean mEnabled;

    /**
     * Returns null, not false, when the key was absent and the setter was never called.
     */
    public Boolean isEnabled() {
        return mEnabled;
    }

    public void setmEnabled(Boolean aBoolean) {
        mEnabled = aBoolean;
    }
}
