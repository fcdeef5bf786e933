/*
 * Carries a password change as three strings fixed at construction and marks itself as request
 * type 1057; Simple XML maps each field to a child element of a changePassword root.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Password change (request 1057): the user, the new password and the current one.
 */
@Root(name = "changePassword", strict = false)
public class ChangePasswordInfoObj extends BaseInfoObj {

    /**
     * Every element is optional, so a null user name or password is left out of the XML instead of
     * failing serialization.
     */
    @Element(name = "userName", required = false)
    private final String mUserName;

    @Element(name = "password", required = false)
    private final String mPassword;

    @Element(name = "oldPassword", required = false)
    private final String mOldPassword;

    public ChangePasswordInfoObj(String userName, String password, String oldPassword) {
        mUserName = userName;
        mPassword = password;
        mOldPassword = oldPassword;
        setRequestType(1057);
    }

    public String getUserName() {
        return mUserName;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getOldPassword() {
        return mOldPassword;
    }
}
