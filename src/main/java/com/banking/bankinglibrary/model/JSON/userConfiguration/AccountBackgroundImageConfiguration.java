/*
 * Holds one image URL read from the JSON key url, null when the key is absent.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration;

import com.google.gson.annotations.SerializedName;

public class AccountBackgroundImageConfiguration implements FIConfiguration {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
