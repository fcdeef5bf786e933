package com.banking.bankinglibrary.model.request.beans;

/**
 * Request for the bill pay user (1029).
 */
public class BillPayUserIdInfoObj extends BillPayBaseInfoObj {

    public BillPayUserIdInfoObj() {
        super(1029);
    }
}
