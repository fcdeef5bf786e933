/*
 * The bean is also its own XML body. Through Simple XML it is written as an alternateCredential
 * element with fiId, type and value children. The constructor sets request type 1059.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Login with an alternate (biometric) credential (request 1059): the FI id, the credential type
 * and its value.
 */
@Root(name = "alternateCredential", strict = false)
public class AuthTokenAlternateInfoObj extends BaseInfoObj {

    /**
     * With required = false, a null field is left out when the bean is written, and a missing
     * element is accepted when a document is read.
     */
    @Element(name = "fiId", required = false)
    private String mFiId;

    @Element(name = "type", required = false)
    private String mType;

    @Element(name = "value", required = false)
    private String mValue;

    public AuthTokenAlternateInfoObj() {
        setRequestType(1059);
    }

    public String getFiId() {
        return mFiId;
    }

    public void setFiId(String fiId) {
        mFiId = fiId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
