package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * Status of the P2P user.
 */
public enum P2PUserStatusEnum {
    ACTIVE, ON_HOLD, SUSPENDED, UNREGISTERED;

    /**
     * The constant of this name; valueOf throws for an unknown name.
     */
    public static P2PUserStatusEnum fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }
}
