package com.banking.bankinglibrary.model.request.beans;

/** Request 1097: the receipts integration user of the signed-in customer. No parameters. */
public class IntegrationUserInfoObj extends BaseInfoObj {

    public IntegrationUserInfoObj() {
        this.setRequestType(1097);
    }
}
