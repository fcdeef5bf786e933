package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * Channel a payment on hold is resolved through.
 */
public enum P2PMitigationChannelEnum {
    MOBILE, WEB;

    /**
     * The constant of this name; valueOf throws for an unknown name.
     */
    public static P2PMitigationChannelEnum fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }
}
