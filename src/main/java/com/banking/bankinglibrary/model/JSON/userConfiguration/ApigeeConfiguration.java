/*
 * Holds three token strings read by Gson; each getter returns its field, null when the key is
 * absent, and getMcwApplicationToken returns the value read under mcwToken.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

public class ApigeeConfiguration implements FeatureConfiguration {
    @SerializedName("mcwToken")
    private String mcwToken;

    @SerializedName("applicationToken")
    private String applicationToken;

    @SerializedName("oauth2AuthToken")
    private String authToken;
    public String getApplicationToken() {
        return applicationToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getMcwApplicationToken() {
        return mcwToken;
    }
}
