// Stand-in for the payments SDK's screen ids (com.jha.library.zelle.mobile.sdk.zenum), not
// available from a public repository.
package com.jha.library.zelle.mobile.sdk.zenum;

public enum ScreenType {
    LANDING_SCREEN,
    SEND_MONEY,
    REQUEST_MONEY,
    VIEW_ACTIVITY,
    SETTINGS;

    /** The screen id handed to the SDK when it is opened on this screen. */
    public String getValue() {
        return name();
    }
}
