/*
 * Holds one promotion's eight values, set once by the constructor and read through getters.
 * Balance, rate and the three dates are all kept as unparsed strings. The fields are final and
 * package-private, so code in the same package can read them directly but cannot change them.
 */
package com.di.cmf.accounts;

public final class HostPromotion {

    final String mBalance;
    final String mEffectiveDate;
    final String mExpiredDate;
    final String mName;
    final String mRate;
    final String mSequenceNumber;
    final String mTerminationDate;
    final String mType;

    /**
     * The parameters run sequence number, name, type, balance, rate, then the effective, expired
     * and termination dates. All eight are Strings, so a misordered call still compiles. Nothing
     * is validated or parsed.
     */
    public HostPromotion(final String aSequenceNumber, final String aName, final String aType, final String aBalance,
            final String aRate, final String anEffectiveDate, final String anExpiredDate, final String aTerminationDate) {

        mSequenceNumber = aSequenceNumber;
        mName = aName;
        mType = aType;
        mBalance = aBalance;
        mRate = aRate;
        mEffectiveDate = anEffectiveDate;
        mExpiredDate = anExpiredDate;
        mTerminationDate = aTerminationDate;
    }

    public String getBalance() {
        return mBalance;
    }

    public String getEffectiveDate() {
        return mEffectiveDate;
    }

    public String getExpiredDate() {
        return mExpiredDate;
    }

    public String getName() {
        return mName;
    }

    public String getRate() {
        return mRate;
    }

    public String getSequenceNumber() {
        return mSequenceNumber;
    }

    public String getTerminationDate() {
        return mTerminationDate;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String toString() {
        // Fields are written in constructor-parameter order, and a null value shows as the text
        // null.
        return new StringBuilder().append("HostPromotion")
                .append("{mSequenceNumber=").append(mSequenceNumber)
                .append(",mName=").append(mName)
                .append(",mType=").append(mType)
                .append(",mBalance=").append(mBalance)
                .append(",mRate=").append(mRate)
                .append(",mEffectiveDate=").append(mEffectiveDate)
                .append(",mExpiredDate=").append(mExpiredDate)
                .append(",mTerminationDate=").append(mTerminationDate)
                .append("}")
                .toString();
    }
}
