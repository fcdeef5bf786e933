package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * Where a P2P user on hold can resolve the hold.
 */
public enum P2PMitigationOptionsEnum {
    MOBILE, WEB;

    /**
     * The constant of this name; valueOf throws for an unknown name.
     */
    public static P2PMitigationOptionsEnum fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }
}
