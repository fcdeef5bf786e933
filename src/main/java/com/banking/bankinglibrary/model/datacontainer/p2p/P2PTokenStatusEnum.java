package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * Status of a contact token.
 */
public enum P2PTokenStatusEnum {
    ACTIVE, INACTIVE, STATUS;

    /**
     * The constant of this name; valueOf throws for an unknown name.
     */
    public static P2PTokenStatusEnum fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }
}
