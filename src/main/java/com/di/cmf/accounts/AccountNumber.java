/*
 * Holds seven string forms of one account number, set once by the constructor and afterwards only
 * read through the getters or toString. The class and its fields are final, so an instance never
 * changes. The fields are package-private, so code in the same package can read them without the
 * getters.
 */
package com.di.cmf.accounts;

/**
 * AccountNumber data model.
 */
public final class AccountNumber {

    final String mDisplayValue;
    final String mHostValue;
    final String mBillPayValue;
    final String mPfmValue;
    final String mPlasticCardValue;
    final String mRdcAccountValue;
    // Non-formatted host account value
    final String mRawHostValue;


    /**
     * The argument order differs from the field order: hostNumber comes first and displayNumber
     * second. All seven arguments are Strings, so swapping two of them still compiles and silently
     * mixes the forms. No argument is checked, and null is stored as given.
     */
    public AccountNumber(String hostNumber, String displayNumber, String billPayNumber, String pfmNumber,
                         String plasticCardValue, String rdcAccountValue, String rawHostNumber) {
        this.mHostValue = hostNumber;
        this.mDisplayValue = displayNumber;
        this.mBillPayValue = billPayNumber;
        this.mPfmValue = pfmNumber;
        this.mPlasticCardValue = plasticCardValue;
        this.mRdcAccountValue = rdcAccountValue;
        this.mRawHostValue = rawHostNumber;
    }

    public String getBillPayValue() {
        return mBillPayValue;
    }

    public String getDisplayValue() {
        return mDisplayValue;
    }

    public String getHostValue() {
        return mHostValue;
    }

    public String getPfmValue() {
        return mPfmValue;
    }

    public String getPlasticCardValue() {
        return mPlasticCardValue;
    }

    public String getRawHostValue() {
        return mRawHostValue;
    }

    public String getRdcAccountValue() {
        return mRdcAccountValue;
    }

    @Override
    public String toString() {
        // A null field appears as the text null, because StringBuilder.append writes that for a
        // null String. mRawHostValue comes last and has no trailing comma.
        return new StringBuilder("AccountNumber{")
                .append("mHostValue=").append(mHostValue).append(",")
                .append("mDisplayValue=").append(mDisplayValue).append(",")
                .append("mBillPayValue=").append(mBillPayValue).append(",")
                .append("mPfmValue=").append(mPfmValue).append(",")
                .append("mPlasticCardValue=").append(mPlasticCardValue).append(",")
                .append("mRdcAccountValue=").append(mRdcAccountValue).append(",")
                .append("mRawHostValue=").append(mRawHostValue)
                .append("}")
                .toString();
    }

}
