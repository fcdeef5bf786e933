/*
 * Mutable holder for the lookup keys of one check image: user, account and its id type, check
 * number, image identifier and transaction date. The no-argument constructor only stamps request
 * type 1024. Every field starts null and is filled through setters before the bean is handed on,
 * and nothing here checks that any of them was set.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Request bean of a check image (1024): the check's account, number, date and image identifier.
 */
public class CheckImageInfoObj extends BaseInfoObj {

    private String mUserId;
    private String mAccountId;
    private String mAccoutIdType;
    private String mCheckNumber;
    private String mCheckImageIdentifier;
    /**
     * The date is kept as a plain string; no format is enforced here.
     */
    private String mTransactionDate;

    public CheckImageInfoObj() {
        setRequestType(1024);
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

    public String getAccoutIdType() {
        return mAccoutIdType;
    }

    public void setAccoutIdType(String accoutIdType) {
        mAccoutIdType = accoutIdType;
    }

    public String getCheckNumber() {
        return mCheckNumber;
    }

    public void setCheckNumber(String checkNumber) {
        mCheckNumber = checkNumber;
    }

    public String getCheckImageIdentifier() {
        return mCheckImageIdentifier;
    }

    public void setCheckImageIdentifier(String checkImageIdentifier) {
        mCheckImageIdentifier = checkImageIdentifier;
    }

    public String getTransactionDate() {
        return mTransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        mTransactionDate = transactionDate;
    }
}
