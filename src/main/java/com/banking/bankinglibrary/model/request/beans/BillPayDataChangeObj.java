package com.banking.bankinglibrary.model.request.beans;

/**
 * Request for the freshness of the bill pay data (1042).
 */
public class BillPayDataChangeObj extends BillPayBaseInfoObj {

    public BillPayDataChangeObj() {
        super(1042);
    }
}
