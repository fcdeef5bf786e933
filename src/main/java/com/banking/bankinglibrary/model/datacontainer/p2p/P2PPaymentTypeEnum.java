package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * Direction of a P2P payment.
 */
public enum P2PPaymentTypeEnum {
    SENDER, RECEIVER, SENDER_GIFT_CARD, RECEIVER_GIFT_CARD;

    /**
     * The constant of this name; valueOf throws for an unknown name.
     */
    public static P2PPaymentTypeEnum fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }
}
