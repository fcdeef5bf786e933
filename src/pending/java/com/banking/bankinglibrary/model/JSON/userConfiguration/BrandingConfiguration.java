package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.branding.BrandingManager;
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;

import pb.b_2;

/**
 * Colour and header settings; deserializing one pushes it straight into the shared
 * BrandingManager.
 */
public class BrandingConfiguration implements FeatureConfiguration, PostConversionAdapterFactory.IPostConvertible {
    @b_2("primaryColor")
    private ColorConfiguration mPrimaryColor;

    @b_2("primaryTextColor")
    private ColorConfiguration mPrimaryTextColor;

    @b_2("secondaryColor")
    private ColorConfiguration mSecondaryColor;

    @b_2("secondaryTextColor")
    private ColorConfiguration mSecondaryTextColor;

    @b_2("headerTextColor")
    private ColorConfiguration mHeaderTextColor;

    @b_2("headerColor")
    private ColorConfiguration mHeaderColor;

    @b_2("buttonIsSecondaryColor")
    private boolean mButtonIsSecondaryColor;

    @b_2("sectionHeaderIsSecondaryColor")
    private boolean mSectionHeaderIsSecondaryColor;

    @b_2("shadingTheme")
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
     * Creates the shared manager on first use, so branding can arrive before anything else builds
     * it. Each new payload overwrites the previous settings applied.
     */
    @Override
    public void postDeSerialization() {
        if (BrandingManager.instance == null) {
            BrandingManager.instance = new BrandingManager();
        }

        BrandingManager.instance.applyConfiguration(this);
    }
}
