/*
 * Mutable holder for the keys of one deposit slip image: user, account and account id type, image
 * identifier and transaction date. The constructor only stamps request type 1102. All fields start
 * null and are set one by one before the bean is used, with no checks here.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Request bean of a deposit slip image (1102): the deposit's account, date and image identifier.
 */
public class DepositSlipImageInfoObj extends BaseInfoObj {

    private String mUserId;
    private String mAccountId;
    private String mAccountIdType;
    /**
     * Unlike the check image bean there is no check number; the image identifier is the only
     * item-level key.
     */
    private String mDepositImageIdentifier;
    private String mTransactionDate;

    public DepositSlipImageInfoObj() {
        setRequestType(1102);
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public String getAccountIdType() {
        return mAccountIdType;
    }

    public void setAccountIdType(String accountIdType) {
        mAccountIdType = accountIdType;
    }

    public String getDepositImageIdentifier() {
        return mDepositImageIdentifier;
    }

    public void setDepositImageIdentifier(String depositImageIdentifier) {
        mDepositImageIdentifier = depositImageIdentifier;
    }

    public String getTransactionDate() {
        return mTransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        mTransactionDate = transactionDate;
    }
}
