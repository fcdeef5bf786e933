/*
 * Binds an e-mail token element to an address and its kind, PRIMARY or SECONDARY. The constructor
 * sets the EMAIL_TOKEN type on the base token, and getContactInfo returns the address as the value
 * the token pays to.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An e-mail address a contact is paid through.
 */
@Root(name = "P2PEmailToken", strict = false)
public class P2PEmailToken extends P2PToken {
    @Element(name = "email", required = false)
    private String mEmail;
    @Element(name = "type", required = false)
    private P2PEmailTypeEnum mType;

    /**
     * The reader calls this before it fills the fields, so every instance carries the e-mail token
     * type, whether parsed or built by hand.
     */
    public P2PEmailToken() {
        setTokenType(P2PContactTokenTypeEnum.EMAIL_TOKEN);
    }

    public String getContactInfo() {
        return this.mEmail;
    }

    public String getEmail() {
        return this.mEmail;
    }

    public P2PEmailTypeEnum getType() {
        return this.mType;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public void setType(P2PEmailTypeEnum type) {
        this.mType = type;
    }

    public String toString() {
        return "P2PEmailToken [" + super.toString() + ", email=" + this.mEmail + ", type=" + this.mType + "]";
    }
}
