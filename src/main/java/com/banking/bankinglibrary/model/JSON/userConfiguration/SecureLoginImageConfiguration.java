/*
 * Maps the login section's branding image, whose url is normalized when read.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class SecureLoginImageConfiguration implements FeatureConfiguration {
    @SerializedName("image")
    private BrandingImage image = new BrandingImage();

    public BrandingImage getBrandingImage() {
        return image;
    }

    public static class BrandingImage {

        @SerializedName("url")
        private String url;

        /**
         * Turns an empty string into null and stores it, so callers need only a null check.
         */
        public String getUrl() {
            if (TextUtils.isEmpty(url)) {
                url = null;
            }
            return url;
        }
    }
}
