/*
 * Wraps one MCWTransaction for the request of type 1071; it is set after construction and stays
 * null until then.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.mcw.MCWTransaction;

/**
 * Starts an MCW interaction for a transaction (request 1071).
 */
public class InitiateMCWInteractionInfoObj extends BaseInfoObj {

    /**
     * Holds a reference, so later changes to the transaction object are seen here.
     */
    private MCWTransaction mTransaction;

    public InitiateMCWInteractionInfoObj() {
        setRequestType(1071);
    }

    public MCWTransaction getTransaction() {
        return mTransaction;
    }

    public void setTransaction(MCWTransaction transaction) {
        mTransaction = transaction;
    }
}
