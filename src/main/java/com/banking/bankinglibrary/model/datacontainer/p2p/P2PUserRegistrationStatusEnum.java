package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * Registration state of the P2P user.
 */
public enum P2PUserRegistrationStatusEnum {
    REGISTERED, AGREEMENT_NOT_ACCEPTED, NOT_REGISTERED;

    /**
     * The constant of this name; valueOf throws for an unknown name.
     */
    public static P2PUserRegistrationStatusEnum fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }
}
