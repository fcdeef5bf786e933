package com.banking.bankinglibrary.model.request.beans;

/**
 * Bill pay funding accounts (request 1007); it carries no data of its own.
 */
public class FundingAccountsInfoObj extends BaseInfoObj {

    public FundingAccountsInfoObj() {
        setRequestType(1007);
    }
}
