/*
 * Maps a JSON block with three sections, image, signup and locations, into nested objects that
 * Gson fills in place. Each section is created up front, so a missing key still leaves a non-null
 * object. The getters turn an empty label map or a blank or empty URL into null, so callers only
 * have to test for null. isLocationUrlConfigured chains getLocations and Locations.getUrl into a
 * single check.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.utils.Utils;

import com.google.gson.annotations.SerializedName;

public class UnSecureLoginConfiguration implements FIConfiguration {

    @SerializedName("image")
    private BrandingImage image = new BrandingImage();

    @SerializedName("signup")
    private SignUpConfig signUpConfig = new SignUpConfig();

    @SerializedName("locations")
    Locations locationsConfig = new Locations();

    public BrandingImage getBrandingImage() {
        return image;
    }

    public static class Locations {
        @SerializedName("label")
        private final LocalizationLabel locationsLabelMap = new LocalizationLabel();

        @SerializedName("url")
        private String url;

        public LocalizationLabel getLocationsLabelMap() {
            // An empty label map, as the initializer leaves it when the JSON has no label, is
            // reported as null.
            return this.locationsLabelMap.isEmpty() ? null : this.locationsLabelMap;
        }

        public String getUrl() {
            return Utils.isBlank(this.url) ? null : this.url;
        }
    }

    public Locations getLocations() {
        return locationsConfig == null ? null : locationsConfig;
    }

    public SignUpConfig getSignUpConfig() {
        return signUpConfig == null ? null : signUpConfig;
    }

    public static class BrandingImage {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            // An empty string is collapsed to null and written back to the field, so later calls
            // skip the check.
            if (url != null && TextUtils.isEmpty(url)) url = null;
            return url;
        }
    }

    public static class SignUpConfig {
        @SerializedName("label")
        private final LocalizationLabel signUpLabelMap = new LocalizationLabel();

        public LocalizationLabel getSignUpLabelMap() {
            return this.signUpLabelMap.isEmpty() ? null : this.signUpLabelMap;
        }
    }

    public boolean isLocationUrlConfigured(){
        return getLocations()!=null && getLocations().getUrl() !=null;
    }
}
