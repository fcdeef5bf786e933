package com.banking.bankinglibrary.model.request.beans;

/**
 * Request for the bill pay payees (1008).
 */
public class PayeeInfoObj extends BillPayBaseInfoObj {

    public PayeeInfoObj() {
        super(1008);
    }
}
