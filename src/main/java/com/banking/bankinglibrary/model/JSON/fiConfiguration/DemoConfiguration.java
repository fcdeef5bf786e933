/*
 * Holds Gson-mapped demo settings: an enabled flag that is false when absent, a user ID pattern
 * string, and a config URL read from the "httpSimConfigUrl" key and returned by getConfigUrl.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.google.gson.annotations.SerializedName;

public class DemoConfiguration implements FIConfiguration {
    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("httpSimConfigUrl")
    private String httpSimConfigUrl;

    @SerializedName("userIdPattern")
    private String userIdPattern;

    public String getConfigUrl() {
        return httpSimConfigUrl;
    }

    public String getUserIdPattern() {
        return userIdPattern;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
