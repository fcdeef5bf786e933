/*
 * Carries brand colors, header and text colors, two secondary-color switches and a shading theme
 * from JSON, and hands itself to the shared BrandingManager as soon as it has been converted.
 * Color fields are null when their keys are absent, and the two booleans default to false.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.branding.BrandingManager;
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;

import com.google.gson.annotations.SerializedName;

public class BrandingConfiguration implements FeatureConfiguration, PostConversionAdapterFactory.IPostConvertible {
    @SerializedName("primaryColor")
    private ColorConfiguration mPrimaryColor;

    @SerializedName("primaryTextColor")
    private ColorConfiguration mPrimaryTextColor;

    @SerializedName("secondaryColor")
    private ColorConfiguration mSecondaryColor;

    @SerializedName("secondaryTextColor")
    private ColorConfiguration mSecondaryTextColor;

    @SerializedName("headerTextColor")
    private ColorConfiguration mHeaderTextColor;

    @SerializedName("headerColor")
    private ColorConfiguration mHeaderColor;

    @SerializedName("buttonIsSecondaryColor")
    private boolean mButtonIsSecondaryColor;

    @SerializedName("sectionHeaderIsSecondaryColor")
    private boolean mSectionHeaderIsSecondaryColor;

    @SerializedName("shadingTheme")
    private String mShadingTheme;

    public ColorConfiguration getHeaderColor() {
        return mHeaderColor;
    }

    public ColorConfiguration getHeaderTextColor() {
        return mHeaderTextColor;
    }

    public ColorConfiguration getPrimaryColor() {
        return mPrimaryColor;
    }

    public ColorConfiguration getPrimaryTextColor() {
        return mPrimaryTextColor;
    }

    public ColorConfiguration getSecondaryColor() {
        return mSecondaryColor;
    }

    public ColorConfiguration getSecondaryTextColor() {
        return mSecondaryTextColor;
    }

    public String getShadingTheme() {
        return mShadingTheme;
    }

    public boolean isButtonIsSecondaryColor() {
        return mButtonIsSecondaryColor;
    }

    public boolean isSectionHeaderIsSecondaryColor() {
        return mSectionHeaderIsSecondaryColor;
    }

    /**
     * Creates the BrandingManager instance on first use, then passes this whole configuration to
     * it. Later conversions pass their configuration to that same instance instead of creating a
     * new one.
     */
    @Override
    public void postDeSerialization() {
        if (BrandingManager.instance == null) {
            BrandingManager.instance = new BrandingManager();
        }

        BrandingManager.instance.applyConfiguration(this);
    }
}
