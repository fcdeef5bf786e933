package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * The "accountPreferences" block of the user configuration: whether the account preferences
 * screen (account order and visibility) is offered in the settings.
 */
public class AccountPreferencesConfiguration implements FeatureConfiguration {

    @SerializedName("enabled")
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }
}
