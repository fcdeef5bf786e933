package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.utils.Utils;

import pb.b_2;

public class UnSecureLoginConfiguration implements FIConfiguration {

    @b_2("image")
    private BrandingImage image = new BrandingImage();

    @b_2("signup")
    private SignUpConfig signUpConfig = new SignUpConfig();

    @b_2("locations")
    Locations locationsConfig = new Locations();

    public BrandingImage getBrandingImage() {
        return image;
    }

    public static class Locations {
        @b_2("label")
        private final LocalizationLabel locationsLabelMap = new LocalizationLabel();

        @b_2("url")
        private String url;

        public LocalizationLabel getLocationsLabelMap() {
            // An empty label map is reported as null, so callers only need a null check to know no
            // label was configured.
            return this.locationsLabelMap.isEmpty() ? null : this.locationsLabelMap;
        }

        public String getUrl() {
            // A blank url is reported as null, which is what isLocationUrlConfigured tests for.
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
        @b_2("url")
        private String url;

        public String getUrl() {
            // An empty string is turned into null and stored back, so later calls return null
            // straight away.
            if (url != null && TextUtils.isEmpty(url)) url = null;
            return url;
        }
    }

    public static class SignUpConfig {
        @b_2("label")
        private final LocalizationLabel signUpLabelMap = new LocalizationLabel();

        public LocalizationLabel getSignUpLabelMap() {
            // An empty label map is reported as null, like the locations label.
            return this.signUpLabelMap.isEmpty() ? null : this.signUpLabelMap;
        }
    }

    /**
     * True only when a locations block exists and its url is not blank.
     */
    public boolean isLocationUrlConfigured(){
        return getLocations()!=null && getLocations().getUrl() !=null;
    }
}
