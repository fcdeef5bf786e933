package com.banking.bankinglibrary.model.request.beans;

/**
 * Logout (request 1006); it carries no data of its own.
 */
public class LogoutInfoObj extends BaseInfoObj {

    public LogoutInfoObj() {
        setRequestType(1006);
    }
}
