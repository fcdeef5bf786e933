/*
 * Parameters for activating an offer on an account (type 1021). Callers set the offer id and
 * account id. The loading message uses the Adding_Offer_To_Debit_Card string.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class PRActivateOfferInfoObj extends BaseInfoObj {

    private String mOfferId;
    private String mAccountId;

    public PRActivateOfferInfoObj() {
        this.setRequestType(1021);
        setLoadingStatusMessageId(R.string.Adding_Offer_To_Debit_Card);
    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getOfferId() {
        return mOfferId;
    }

    public void setAccountId(String mAccountId) {
        this.mAccountId = mAccountId;
    }

    public void setOfferId(String mOfferId) {
        this.mOfferId = mOfferId;
    }
}
