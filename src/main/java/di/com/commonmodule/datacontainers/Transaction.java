/*
 * Holds one transaction as nine mutable String fields, filled through setters and read through
 * getters. toDataMap copies every field under a fixed snake_case key into a Wearable DataMap.
 * toString gives a short summary built only from id, account number and transaction date.
 */
package di.com.commonmodule.datacontainers;

import com.google.android.gms.wearable.DataMap;

import java.io.Serializable;

/**
 * Fields start null and no setter checks its argument, so any field may still be null when read or
 * copied.
 */
public class Transaction implements Serializable {

    //Transaction id.
    private String mId;

    //Bank account number.
    private String mAccountNumber;

    //Transaction description.
    private String mDescription;

    //Transaction date.
    private String mTransactionDate;

    //Effective date.
    private String mEffectiveDate;

    //Transaction amount.
    private String mAmount;

    //Transaction Type.
    private String mTransactionType;

    //Pending value.
    private String mPending;

    //Credit value.
    private String mCredit;

    public void setId(String id) {
        mId = id;
    }

    public void setAccountNumber(String number) {
        mAccountNumber = number;
    }

    public void setTransactionDate(String date) {
        mTransactionDate = date;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setEffectiveDate(String date) {
        mEffectiveDate = date;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public void setTransactionType(String type) {
        mTransactionType = type;
    }

    public void setPending(String pending) {
        mPending = pending;
    }

    public void setCredit(String credit) {
        mCredit = credit;
    }

    public String getAccountNumber() {
        return mAccountNumber;
    }

    public String getTransactionDate() {
        return mTransactionDate;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getEffectiveDate() {
        return mEffectiveDate;
    }

    public String getId() {
        return mId;
    }

    public String getAmount() {
        return mAmount;
    }

    public String getTransactionType() {
        return mTransactionType;
    }

    public final String getCredit() {
        return mCredit;
    }

    /**
     * Writes into the caller's map and returns nothing; entries already under these keys are
     * replaced.
     */
    public final void toDataMap(DataMap dataMap) {
        dataMap.putString("id", mId);
        dataMap.putString("account_number", mAccountNumber);
        dataMap.putString("description", mDescription);
        dataMap.putString("transaction_date", mTransactionDate);
        dataMap.putString("effective_date", mEffectiveDate);
        dataMap.putString("amount", mAmount);
        dataMap.putString("transaction_type", mTransactionType);
        // mPending has no getter, so this is the only place its value is read.
        dataMap.putString("pending", mPending);
        dataMap.putString("credit", mCredit);
    }

    @Override
    public final String toString() {
        // Only three fields appear, as in "Id:7,Account number:42,Date:" followed by the date
        // string; a null field prints as "null".
        StringBuffer stringBuffer = new StringBuffer("Id:");
        stringBuffer.append(mId).append(",Account number:").append(mAccountNumber);
        stringBuffer.append(",Date:").append(mTransactionDate);
        return stringBuffer.toString();
    }
}
