package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * Kind of e-mail address of an e-mail token.
 */
public enum P2PEmailTypeEnum {
    PRIMARY, SECONDARY;

    /**
     * The constant of this name; valueOf throws for an unknown name.
     */
    public static P2PEmailTypeEnum fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }
}
