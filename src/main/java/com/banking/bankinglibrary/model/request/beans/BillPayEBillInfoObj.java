package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.billpay.BillQuery;

/**
 * Query of eBills (1079) or unpaid eBills (1085); the bill query is the body.
 */
public class BillPayEBillInfoObj extends BillPayBaseInfoObj {

    private final BillQuery mBillQuery;

    public BillQuery getBillQuery() {
        return mBillQuery;
    }

    public BillPayEBillInfoObj(int requestType, BillQuery billQuery) {
        super(requestType);
        mBillQuery = billQuery;
    }
}
