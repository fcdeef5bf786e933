package com.banking.bankinglibrary.p2p;

/**
 * Error of the out-of-band verification, passed as a serializable extra.
 */
public enum P2POOBErrorNotificationEnum {
    OOB_ERROR_NONE, OOB_NO_DESTINATIONS, OOB_SERVICE_ERROR;

    /**
     * The constant of this name; valueOf throws for an unknown name.
     */
    public static P2POOBErrorNotificationEnum fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }
}
