/*
 * Binds a phone token element to a number and its kind, MOBILE, HOME, WORK or OTHER. The
 * constructor sets the PHONE_TOKEN type on the base token, and getContactInfo returns the number
 * as the address the token pays to.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A phone number a contact is paid through.
 */
@Root(name = "P2PPhoneToken", strict = false)
public class P2PPhoneToken extends P2PToken {
    @Element(name = "phoneNumber", required = false)
    private String mPhoneNumber;
    @Element(name = "type", required = false)
    private P2PPhoneTypeEnum mType;

    /**
     * Set here because the base class gives the token type field no XML mapping, so parsing never
     * sets it.
     */
    public P2PPhoneToken() {
        setTokenType(P2PContactTokenTypeEnum.PHONE_TOKEN);
    }

    public String getContactInfo() {
        return this.mPhoneNumber;
    }

    public String getPhoneNumber() {
        return this.mPhoneNumber;
    }

    public P2PPhoneTypeEnum getType() {
        return this.mType;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    public void setType(P2PPhoneTypeEnum type) {
        this.mType = type;
    }

    public String toString() {
        return "P2PPhoneToken [" + super.toString() + ", phoneNumber=" + this.mPhoneNumber + ", type=" + this.mType + "]";
    }
}
