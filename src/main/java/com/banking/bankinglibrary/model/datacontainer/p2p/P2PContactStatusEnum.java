package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * Status of a P2P contact.
 */
public enum P2PContactStatusEnum {
    ACTIVE, INACTIVE;

    /**
     * The constant of this name; valueOf throws for an unknown name.
     */
    public static P2PContactStatusEnum fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }
}
