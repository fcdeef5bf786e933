/*
 * Holds the user name and password for the access token request. The constructor sets request type
 * 1013, so every instance reports that type.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Access token request (1013): the credentials signed into its OAuth header.
 */
public class AccessTokenInfoObj extends BaseInfoObj {

    private String mUserName;
    private String mPassword;

    public AccessTokenInfoObj() {
        setRequestType(1013);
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
}
