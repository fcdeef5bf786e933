package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * P2P data entities whose changes the data-changes request reports.
 */
public enum P2PEntityEnum {
    USER, ACCOUNT, CONTACT, PAYMENT;

    /**
     * The constant of this name; valueOf throws for an unknown name.
     */
    public static P2PEntityEnum fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }
}
