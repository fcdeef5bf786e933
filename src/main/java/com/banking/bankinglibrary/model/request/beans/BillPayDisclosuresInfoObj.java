/*
 * Wraps the DisclosuresQuery for request 1100. The query is fixed at construction and kept by
 * reference. The bill pay base adds priority 2 and the Please_wait message.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.billpay.DisclosuresQuery;

/**
 * Request for the bill pay disclosures (1100) in the query's language.
 */
public class BillPayDisclosuresInfoObj extends BillPayBaseInfoObj {

    private final DisclosuresQuery mDisclosuresQuery;

    public DisclosuresQuery getDisclosuresQuery() {
        return mDisclosuresQuery;
    }

    public BillPayDisclosuresInfoObj(DisclosuresQuery disclosuresQuery) {
        super(1100);
        mDisclosuresQuery = disclosuresQuery;
    }
}
