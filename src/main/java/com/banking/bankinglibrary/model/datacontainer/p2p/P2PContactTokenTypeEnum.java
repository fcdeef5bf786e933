package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * Kind of token a P2P contact is paid through; sent and received by name.
 */
public enum P2PContactTokenTypeEnum {
    ACCOUNT_TOKEN, EMAIL_TOKEN, PHONE_TOKEN;

    /**
     * The constant of this name; valueOf throws for an unknown name.
     */
    public static P2PContactTokenTypeEnum fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }
}
