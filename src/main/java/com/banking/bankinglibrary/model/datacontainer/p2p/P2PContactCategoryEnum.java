package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * Where a contact in the P2P contact list comes from; the list sorts by this order.
 */
public enum P2PContactCategoryEnum {
    RECENT_CONTACT, POPMONEY_CONTACT, LOCAL_CONTACT;

    /**
     * The constant of this name; valueOf throws for an unknown name.
     */
    public static P2PContactCategoryEnum fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }
}
