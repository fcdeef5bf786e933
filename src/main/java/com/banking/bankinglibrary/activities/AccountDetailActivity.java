package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.AccountDetailsFragment;
import com.banking.bankinglibrary.activities.fragment.AccountDetailsFragment2;
import com.banking.bankinglibrary.activities.fragment.TransactionHistoryFragment;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * The accounts screen after sign-in: the account list (AccountDetailsFragment) in the first pane
 * and, on two-pane (tablet) layouts, the selected account's transactions in the second pane. On a
 * phone a selected account opens its transactions on top of the list.
 */
public class AccountDetailActivity extends AccountDetailActivityBase
        implements AccountDetailsFragment.AccountDetailsListener,
        TransactionHistoryFragment.AccountSelectionListener {

    /** True when the layout has no second (details) pane. */
    public boolean isSinglePane = true;

    /** The second (details) pane; null on one-pane layouts. */
    public View secondFrame;

    /** The account shown in the details pane. */
    public Account currentAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getSupportFragmentManager().addFragmentOnAttachListener(new AccountDetailFragmentListener(this));
        super.onCreate(savedInstanceState);
        setupContentLayout(R.layout.account_detail_activity, false);
        actionBarWrapper.setTitleRes(R.string.navigation_accounts);
        secondFrame = findViewById(R.id.second_frame);
        isSinglePane = secondFrame == null;
        if (savedInstanceState == null) {
            addFragment(new AccountDetailsFragment(), R.id.prime_frame);
        }
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.ACCOUNTS;
    }

    @Override
    public String getTitleLabel() {
        return getString(R.string.navigation_accounts);
    }

    /** Shows the transactions of {@code account}: in the second pane, or on top of the list. */
    public void showAccountDetails(Account account) {
        currentAccount = account;
        Fragment history = new TransactionHistoryFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("ACCOUNT_KEY", account);
        arguments.putBoolean("IS_ACCOUNT_CLICKED", true);
        history.setArguments(arguments);
        if (isSinglePane) {
            addFragmentWithBack(history, R.id.prime_frame, false);
        } else {
            addFragmentWithBack(history, R.id.second_frame, false);
        }
    }

    /** The history's account details button: shows the account's additional details on top of its history. */
    @Override
    public void onAccountSelected(Account acct) {
        if (acct != null) {
            Fragment details = new AccountDetailsFragment2();
            Bundle arguments = new Bundle();
            arguments.putParcelable("ACCOUNT_KEY", acct);
            details.setArguments(arguments);
            addFragmentWithBack(details, isSinglePane ? R.id.prime_frame : R.id.second_frame, false);
        }
    }
}
