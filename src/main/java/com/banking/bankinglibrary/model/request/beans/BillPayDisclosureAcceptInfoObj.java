package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureData;

/**
 * Accepts a bill pay disclosure (1101); the accepted disclosure is the request body.
 */
public class BillPayDisclosureAcceptInfoObj extends BillPayBaseInfoObj {

    private final AcceptDisclosureData mAcceptDisclosureData;

    public BillPayDisclosureAcceptInfoObj(AcceptDisclosureData acceptDisclosureData) {
        super(1101);
        mAcceptDisclosureData = acceptDisclosureData;
    }

    public AcceptDisclosureData getAcceptDisclosureData() {
        return mAcceptDisclosureData;
    }
}
