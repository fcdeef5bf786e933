package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * Kind of phone number of a phone token.
 */
public enum P2PPhoneTypeEnum {
    MOBILE, HOME, WORK, OTHER;

    /**
     * The constant of this name; valueOf throws for an unknown name.
     */
    public static P2PPhoneTypeEnum fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }
}
