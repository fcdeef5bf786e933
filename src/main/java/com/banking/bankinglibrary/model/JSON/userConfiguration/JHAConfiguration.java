/*
 * Holds identifiers, a step-up URL and a starting activity for an external money-movement SDK, all
 * read from JSON. It also maps the activity string to that SDK's ScreenType.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.jha.library.zelle.mobile.sdk.zenum.ScreenType;

import com.google.gson.annotations.SerializedName;

public class JHAConfiguration implements FeatureConfiguration {

    @SerializedName("activity")
    private String activity;

    @SerializedName("environmentId")
    private String environmentId;

    @SerializedName("pId")
    private String pId;

    @SerializedName("fiId")
    private String fiId;

    @SerializedName("stepUpUrl")
    private String stepUpUrl;

    public String getEnvironmentId() {
        return environmentId;
    }

    public String getFiId() {
        return fiId;
    }

    public String getPId() {
        return pId;
    }

    public String getStepUpUrl() {
        return stepUpUrl;
    }

    /**
     * Matches the activity string exactly and case-sensitively: request, send, activity and
     * settings each pick their own screen. Null, empty or any other value, such as Send, opens
     * LANDING_SCREEN.
     */
    public ScreenType getScreenType() {
        ScreenType screenType;
        if (activity != null) {
            switch (activity) {
                case "request":
                    screenType = ScreenType.REQUEST_MONEY;
                    break;
                case "send":
                    screenType = ScreenType.SEND_MONEY;
                    break;
                case "activity":
                    screenType = ScreenType.VIEW_ACTIVITY;
                    break;
                case "settings":
                    screenType = ScreenType.SETTINGS;
                    break;
                case "":
                default:
                    screenType = ScreenType.LANDING_SCREEN;
                    break;
            }
        } else {
            screenType = ScreenType.LANDING_SCREEN;

        }
        return screenType;
    }
}
