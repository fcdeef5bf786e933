/*
 * Wraps one MCWTransaction for the token exchange request of type 1070; the transaction is set
 * after construction and stays null until then.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.mcw.MCWTransaction;

/**
 * OAuth2 token exchange for an MCW transaction (request 1070).
 */
public class OAuth2TokenExchangeInfoObj extends BaseInfoObj {

    private MCWTransaction mTransaction;

    public OAuth2TokenExchangeInfoObj() {
        setRequestType(1070);
    }

    public MCWTransaction getTransaction() {
        return mTransaction;
    }

    public void setTransaction(MCWTransaction transaction) {
        mTransaction = transaction;
    }
}
