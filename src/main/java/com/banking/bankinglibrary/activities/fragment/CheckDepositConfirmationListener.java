package com.banking.bankinglibrary.activities.fragment;

/**
 * Listener for the Check Deposit Confirmation Fragment.
 */
public interface CheckDepositConfirmationListener {
    void onCheckDepositConfirmed(CheckDepositConfirmationFragment fragment);
}
