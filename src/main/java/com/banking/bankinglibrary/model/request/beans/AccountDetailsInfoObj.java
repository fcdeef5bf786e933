/*
 * Carries the FI id and FI customer id for the account request, plus a retail TIN flag that stays
 * false until setRetailTinSelected is called.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Request bean of the account list / account details request (1002 unless set otherwise).
 */
public class AccountDetailsInfoObj extends BaseInfoObj {

    private String mStrFIID;
    private String mStrFICustomerId;
    private boolean mRetailTinSelected;

    public AccountDetailsInfoObj() {
        // 1002 is only a default. BusinessPaymentApprovalsInfoObj extends this bean and sets 2021
        // in its own constructor, which runs after this one and overwrites it.
        setRequestType(1002);
    }

    public String getFIID() {
        return mStrFIID;
    }

    public void setFIID(String fiid) {
        mStrFIID = fiid;
    }

    public String getFICustomerId() {
        return mStrFICustomerId;
    }

    public void setFICustomerId(String fiCustomerId) {
        mStrFICustomerId = fiCustomerId;
    }

    public boolean isRetailTinSelected() {
        return mRetailTinSelected;
    }

    public void setRetailTinSelected(boolean retailTinSelected) {
        mRetailTinSelected = retailTinSelected;
    }
}
