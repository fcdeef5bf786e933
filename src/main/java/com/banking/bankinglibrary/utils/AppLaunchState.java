package com.banking.bankinglibrary.utils;

/**
 * How the app was started this time, as stored under "app_state" in the preferences.
 */
public enum AppLaunchState {
    APP_NEW_INSTALL("new_install"),
    APP_UPGRADE("upgrade");

    private final String stateName;

    AppLaunchState(String stateName) {
        this.stateName = stateName;
    }

    public String getStateName() {
        return stateName;
    }
}
