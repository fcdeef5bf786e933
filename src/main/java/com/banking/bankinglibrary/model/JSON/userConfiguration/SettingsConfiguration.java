/*
 * Maps the settings section to a my-settings entry that holds a localized label, an enabled flag
 * and a url string, which is turned into a URL object on demand.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;

import com.google.gson.annotations.SerializedName;

public class SettingsConfiguration implements FeatureConfiguration {
    @SerializedName("mySettings")
    private MySettingsConfiguration mMySettingsConfiguration = new MySettingsConfiguration();

    private static final String TAG = "SettingsConfiguration";

    public MySettingsConfiguration getMySettingsConfiguration() {
        return mMySettingsConfiguration;
    }

    public static class MySettingsConfiguration {

        @SerializedName("label")
        private LocalizationLabel label = new LocalizationLabel();

        @SerializedName("enabled")
        private boolean mEnabled;

        @SerializedName("url")
        private String mUrl;

        public String getLabel() {
            // Resolved for the current locale on each call; label stays non-null unless the JSON
            // gives it as null.
            return label.getStringForLocale(Utils.getCurrentLocale());
        }

        public URL getMySettingsURL() {
            // Returns null when the stored string cannot be parsed as a URL, because the exception
            // is caught here and not passed on to the caller.
            URL url = null;
            try {
                url = new URL(mUrl);
            } catch (MalformedURLException e) {
                e.getMessage();
                Utils.logIfEnabled();
            }
            return url;
        }

        public boolean isEnabled() {
            return mEnabled;
        }
    }


}
