package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * The "templatecard" block of the user configuration: the templated marketing cards shown above
 * (top) and below (bottom) the accounts widget of the home page, each an image and the link it
 * opens (HomePageController builds a TemplateCardModel of each). A missing value leaves that card
 * without image or link.
 */
public class TemplateCardConfiguration implements FeatureConfiguration {

    @SerializedName("topImageUrl")
    private String mTopImageUrl;

    @SerializedName("topLinkUrl")
    private String mTopLinkUrl;

    @SerializedName("bottomImageUrl")
    private String mBottomImageUrl;

    @SerializedName("bottomLinkUrl")
    private String mBottomLinkUrl;

    public String getTopImageUrl() {
        return mTopImageUrl;
    }

    public String getTopLinkUrl() {
        return mTopLinkUrl;
    }

    public String getBottomImageUrl() {
        return mBottomImageUrl;
    }

    public String getBottomLinkUrl() {
        return mBottomLinkUrl;
    }
}
