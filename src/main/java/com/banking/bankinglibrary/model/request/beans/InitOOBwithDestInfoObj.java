package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request info starting an out-of-band (OOB) verification to a known destination (1027): the
 * destination id, the channel (SMS or VOICE) and the number.
 */
@Root(name = "InitiateOOB", strict = false)
public class InitOOBwithDestInfoObj extends BaseInfoObj {
    @Element(name = "idType", required = false)
    private String mIdType;
    @Element(name = "channelType", required = false)
    private String mChannelType;
    @Element(name = "contactInfo", required = false)
    private String mContactInfo;

    public InitOOBwithDestInfoObj() {
        setRequestType(1027);
    }

    public String getIdType() {
        return mIdType;
    }

    public void setIdType(String idType) {
        mIdType = idType;
    }

    public String getChannelType() {
        return mChannelType;
    }

    public void setChannelType(String channelType) {
        mChannelType = channelType;
    }

    public String getContactInfo() {
        return mContactInfo;
    }

    public void setContactInfo(String contactInfo) {
        mContactInfo = contactInfo;
    }
}
