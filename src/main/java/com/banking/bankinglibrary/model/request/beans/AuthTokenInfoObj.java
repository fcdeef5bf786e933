/*
 * Serves as its own XML body: Simple XML writes a credentials element with userName, password and
 * consumerKey children. The constructor sets request type 1025.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Login with user name and password (request 1025). The consumer key, when the device holds one,
 * identifies the device.
 */
@Root(name = "credentials", strict = false)
public class AuthTokenInfoObj extends BaseInfoObj {

    @Element(name = "userName", required = false)
    private String mUserName;

    @Element(name = "password", required = false)
    private String mPassword;

    /**
     * The consumer key may stay null. Because required = false, it is then omitted from the
     * written credentials instead of failing serialization.
     */
    @Element(name = "consumerKey", required = false)
    private String mConsumerKey;

    public AuthTokenInfoObj() {
        setRequestType(1025);
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getConsumerKey() {
        return mConsumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        mConsumerKey = consumerKey;
    }
}
