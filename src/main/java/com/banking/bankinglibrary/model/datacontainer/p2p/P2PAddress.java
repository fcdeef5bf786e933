/*
 * Plain holder for a P2P contact's postal address, read by Simple XML with every part optional, so
 * each getter may return null. Setters only store values; nothing is validated, trimmed or
 * formatted.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, unknown child elements under address are skipped instead of failing
 * the read.
 */
@Root(name = "address", strict = false)
public class P2PAddress {
    @Element(name = "address1", required = false)
    private String mAddress1;
    @Element(name = "address2", required = false)
    private String mAddress2;
    @Element(name = "address3", required = false)
    private String mAddress3;
    @Element(name = "city", required = false)
    private String mCity;
    @Element(name = "country", required = false)
    private String mCountry;
    /**
     * The element name is all lowercase, so a camel-case postalCode element would not bind and
     * this field would stay null.
     */
    @Element(name = "postalcode", required = false)
    private String mPostalCode;
    @Element(name = "state", required = false)
    private String mState;

    public String getAddress1() {
        return this.mAddress1;
    }

    public String getAddress2() {
        return this.mAddress2;
    }

    public String getAddress3() {
        return this.mAddress3;
    }

    public String getCity() {
        return this.mCity;
    }

    public String getCountry() {
        return this.mCountry;
    }

    public String getPostalCode() {
        return this.mPostalCode;
    }

    public String getState() {
        return this.mState;
    }

    public void setAddress1(String address1) {
        this.mAddress1 = address1;
    }

    public void setAddress2(String address2) {
        this.mAddress2 = address2;
    }

    public void setAddress3(String address3) {
        this.mAddress3 = address3;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setPostalCode(String postalCode) {
        this.mPostalCode = postalCode;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public String toString() {
        // Lists the fields in a different order from their declaration, with the postal code last.
        return "P2PAddress [address1=" + this.mAddress1 + ", address2=" + this.mAddress2 + ", address3=" + this.mAddress3 + ", city=" + this.mCity + ", state=" + this.mState + ", country=" + this.mCountry + ", postalCode=" + this.mPostalCode + "]";
    }
}
