package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * Currency of a P2P amount.
 */
public enum P2PCurrencyCodeEnum {
    USD;

    /**
     * The constant of this name; valueOf throws for an unknown name.
     */
    public static P2PCurrencyCodeEnum fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }
}
