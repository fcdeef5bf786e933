/*
 * Holds three boolean account options that are set once in the constructor and read back through
 * getters or, within this package, straight from the fields.
 */
package com.di.cmf.accounts;

/**
 * Defines configurations for Accounts.
 */
public final class AccountConfig {

    /**
     * Package-private as well as final, so same-package code can read these without the getters
     * but nothing can reassign them after construction.
     */
    final boolean mMaskAccountNumbers;
    final boolean mHideMemberNumber;
    final boolean mUseTotalTransferCountForRegD;

    public AccountConfig(boolean maskAccountNumbers, boolean hideMemberNumber, boolean useTotalTransferCountForRegD) {
        mMaskAccountNumbers = maskAccountNumbers;
        mHideMemberNumber = hideMemberNumber;
        mUseTotalTransferCountForRegD = useTotalTransferCountForRegD;
    }

    public boolean getHideMemberNumber() {
        return mHideMemberNumber;
    }

    public boolean getMaskAccountNumbers() {
        return mMaskAccountNumbers;
    }

    public boolean getUseTotalTransferCountForRegD() {
        return mUseTotalTransferCountForRegD;
    }

    @Override
    public String toString() {
        // Lists the three flags in declaration order; each boolean prints as true or false.
        return "AccountConfig{" +
                "mMaskAccountNumbers=" + mMaskAccountNumbers +
                ",mHideMemberNumber=" + mHideMemberNumber +
                ",mUseTotalTransferCountForRegD=" + mUseTotalTransferCountForRegD +
                '}';
    }
}
