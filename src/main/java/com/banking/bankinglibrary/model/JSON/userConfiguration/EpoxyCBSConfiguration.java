/*
 * Wraps a nested cbs object that holds one enabled flag. The nested object starts as a default
 * instance, so getCBS returns a disabled default when the key is absent.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

public class EpoxyCBSConfiguration implements FeatureConfiguration {

    @SerializedName("cbs")
    private CBS cbs = new CBS();

    public CBS getCBS() {
        return this.cbs;
    }

    static public class CBS {
        @SerializedName("enabled")
        private boolean mEnabled;

        public boolean isEnabled() {
            return mEnabled;
        }
    }
}
