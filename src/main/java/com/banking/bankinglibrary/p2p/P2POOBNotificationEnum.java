package com.banking.bankinglibrary.p2p;

/**
 * Outcome of the out-of-band verification of a payment, passed to the P2P screens.
 */
public enum P2POOBNotificationEnum {
    CONTINUE_PAYMENT, FAIL_PAYMENT;

    /**
     * The constant of this name; valueOf throws for an unknown name.
     */
    public static P2POOBNotificationEnum fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }
}
