package com.banking.bankinglibrary.model.request.beans;

/**
 * Request for the secure configuration (1022) bill pay starts with.
 */
public class SecureConfigObj extends BillPayBaseInfoObj {

    public SecureConfigObj() {
        super(1022);
    }
}
