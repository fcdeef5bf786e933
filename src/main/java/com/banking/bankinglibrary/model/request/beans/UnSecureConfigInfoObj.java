package com.banking.bankinglibrary.model.request.beans;

/**
 * Pre-login (unsecured) configuration (request 1023); it carries no data of its own.
 */
public class UnSecureConfigInfoObj extends BaseInfoObj {

    public UnSecureConfigInfoObj() {
        setRequestType(1023);
    }
}
