/*
 * Holds app-wide constants: two wall-clock times set once when the class is initialized, plus
 * enums for app type (each with a display label), screen mode and message type.
 */
package com.banking.bankinglibrary.utils;

public final class AppConstants
{
    /**
     * Both are read one after the other when this class is first initialized, which is not
     * necessarily at process start.
     */
    public static final long appLaunchTime = System.currentTimeMillis();
    public static final long appInitTime = System.currentTimeMillis();

    public enum AppType {
        MOBILE("Mobile"),
        WEAR("Android Wear"),
        WIDGET("Balance Widget");

        private final String mLabel;

        AppType(String label) {
            mLabel = label;
        }

        public String getLabel() {
            return mLabel;
        }
    }



    public enum SRTScreenMode
    {
        SUCCESS,
        ERROR,
        DETAILS,
        EXPIRED,
        UNEDITABLE,
        UPDATED

    }

    public enum MessageTypeEnum

    {
        ALERT,
        NEW_FEATURE,
        LINKED_ACTIVITY_NOTIFICATION,
        NO_MESSAGES_NOTIFICATION
    }


}
