/*
 * A plain holder for the history request parameters, with type 1003 fixed in the constructor.
 * Every String stays null and the flag stays false until a setter is called. The dates are kept as
 * strings, so neither their format nor their order is checked here.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Request bean of one page of an account's transaction history (1003): account, user and date window.
 */
public class TransactionHistoryInfoObj extends BaseInfoObj {

    private String mAccountId;
    private String mUserId;
    private String mFiCustomerId;
    /**
     * Nothing checks that the start comes before the end; both values are passed on exactly as
     * given.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * This is a primitive, so a bean whose flag was never set reports false.
     */
    private boolean mIsRetailTinSelected;

    public TransactionHistoryInfoObj() {
        setRequestType(1003);
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getFiCustomerId() {
        return mFiCustomerId;
    }

    public void setFiCustomerId(String fiCustomerId) {
        mFiCustomerId = fiCustomerId;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public boolean isRetailTinSelected() {
        return mIsRetailTinSelected;
    }

    public void setIsRetailTinSelected(boolean isRetailTinSelected) {
        mIsRetailTinSelected = isRetailTinSelected;
    }
}
