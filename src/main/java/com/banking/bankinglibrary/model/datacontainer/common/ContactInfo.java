package com.banking.bankinglibrary.model.datacontainer.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * One out-of-band destination (a phone number for SMS or VOICE, or a TOKEN) as returned in the
 * "destination" entries of the MFA and OOB responses.
 */
@Root(name = "destination", strict = false)
public class ContactInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The destination's id, sent back as the destination id when a code is requested. */
    @Element(name = "id", required = false)
    private String mIDType;

    @Element(name = "contactInfo", required = false)
    private String mContactInfo;

    @Element(name = "nickname", required = false)
    private String mNickname;

    /** SMS, VOICE or TOKEN. */
    @Element(name = "protocol", required = false)
    private String mProtocol;

    @Element(name = "countryCode", required = false)
    private String mCountryCode;

    @Element(name = "activated", required = false)
    private boolean mActivated;

    @Element(name = "default", required = false)
    private boolean mDefault;

    public String getIDType() {
        return mIDType;
    }

    public void setIDType(String idType) {
        mIDType = idType;
    }

    public String getContactInfo() {
        return mContactInfo;
    }

    public void setContactInfo(String contactInfo) {
        mContactInfo = contactInfo;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public void setProtocol(String protocol) {
        mProtocol = protocol;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public boolean isActivated() {
        return mActivated;
    }

    public void setActivated(boolean activated) {
        mActivated = activated;
    }

    public boolean isDefault() {
        return mDefault;
    }

    public void setDefault(boolean isDefault) {
        mDefault = isDefault;
    }
}
