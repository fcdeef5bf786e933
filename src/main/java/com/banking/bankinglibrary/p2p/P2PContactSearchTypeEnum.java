package com.banking.bankinglibrary.p2p;

/**
 * Source of a batch of contact search results.
 */
public enum P2PContactSearchTypeEnum {
    P2P, LOCAL_PHONE, LOCAL_EMAIL;

    /**
     * The constant of this name; valueOf throws for an unknown name.
     */
    public static P2PContactSearchTypeEnum fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }
}
