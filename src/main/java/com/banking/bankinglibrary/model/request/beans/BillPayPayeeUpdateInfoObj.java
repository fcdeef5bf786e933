/*
 * Carries the payee to update under type 1088. The payee is fixed at construction and kept by
 * reference.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

/**
 * Updates a payee (1088); the payee is the body.
 */
public class BillPayPayeeUpdateInfoObj extends BillPayBaseInfoObj {

    private final Payee mPayee;

    public Payee getPayee() {
        return mPayee;
    }

    public BillPayPayeeUpdateInfoObj(Payee payee) {
        super(1088);
        mPayee = payee;
    }
}
