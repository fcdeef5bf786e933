package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * Kind of P2P transaction a payment belongs to; sent and received by name.
 */
public enum P2PTransactionTypeEnum {
    PAYMENT, REQUEST, GIFT_CARD;

    /**
     * The constant of this name; valueOf throws for an unknown name.
     */
    public static P2PTransactionTypeEnum fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }
}
