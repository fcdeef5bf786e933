package com.banking.bankinglibrary.p2p;

/**
 * Source of a batch of contact search results.
 */
public enum P2PContactSearchTypeEnum {
    LOCAL_PHONE, LOCAL_EMAIL, P2P;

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
