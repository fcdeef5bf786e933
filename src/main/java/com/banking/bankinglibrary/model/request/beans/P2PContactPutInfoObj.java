package com.banking.bankinglibrary.model.request.beans;

/**
 * Updates an existing P2P contact (1040); the contact is built from the request bundle as for an
 * added contact, keeping its contact id.
 */
public class P2PContactPutInfoObj extends P2PContactPostInfoObj {

    public P2PContactPutInfoObj() {
        setRequestType(1040);
    }

    /**
     * The id of the contact being updated.
     */
    public String getContactId() {
        return getContact() != null ? getContact().getId() : null;
    }
}
