package com.banking.bankinglibrary.model.JSON.userConfiguration;

import pb.b_2;

/**
 * Tokens read from configuration; each getter returns null when its key is absent.
 */
public class ApigeeConfiguration implements FeatureConfiguration {
    @b_2("mcwToken")
    private String mcwToken;

    @b_2("applicationToken")
    private String applicationToken;

    @b_2("oauth2AuthToken")
    private String authToken;
    public String getApplicationToken() {
        return applicationToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * Reads the value stored under the JSON key mcwToken.
     */
    public String getMcwApplicationToken() {
        return mcwToken;
    }
}
