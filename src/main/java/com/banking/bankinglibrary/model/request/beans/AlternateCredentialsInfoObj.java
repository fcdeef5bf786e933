package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Registers an alternate (biometric) credential for the customer (request 1058). Only the
 * credential goes into the body; FI id and customer id fill the URL.
 */
@Root(name = "alternateCredential", strict = false)
public class AlternateCredentialsInfoObj extends BaseInfoObj {

    private String mFIID;
    private String mFICustomerId;

    @Element(name = "alternateCredential", required = false)
    private AlternateCredential mAlternateCredential;

    public AlternateCredentialsInfoObj() {
        setRequestType(1058);
    }

    public String getFIID() {
        return mFIID;
    }

    public void setFIID(String fiid) {
        mFIID = fiid;
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public void setFICustomerId(String fiCustomerId) {
        mFICustomerId = fiCustomerId;
    }

    public AlternateCredential getAlternateCredential() {
        return mAlternateCredential;
    }

    public void setAlternateCredential(AlternateCredential alternateCredential) {
        mAlternateCredential = alternateCredential;
    }
}
