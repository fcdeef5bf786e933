/*
 * Connects fragments to the account detail activity as they attach to a fragment manager. An
 * attaching AccountDetailsFragment gets a back reference to the activity and is then registered
 * with it under the prime_frame container id. An attaching TransactionHistoryFragment gets the
 * activity as its account selection listener. Any other fragment type passes through unchanged.
 */
package com.banking.bankinglibrary.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.AccountDetailsFragment;
import com.banking.bankinglibrary.activities.fragment.TransactionHistoryFragment;

public final class AccountDetailFragmentListener implements FragmentOnAttachListener {
  public final AccountDetailActivity activity;
  
  public AccountDetailFragmentListener(AccountDetailActivity activity) {
      this.activity = activity;
  }
  
  @Override
  public final void onAttachFragment(FragmentManager fragmentManager, Fragment childFragment) {
    if (childFragment instanceof AccountDetailsFragment) {
      AccountDetailsFragment accDetailFragment = (AccountDetailsFragment) childFragment;
      accDetailFragment.accountDetailActivity = activity;
      activity.registerFragment(accDetailFragment, R.id.prime_frame);
    } else if ((childFragment instanceof TransactionHistoryFragment)) {
      ((TransactionHistoryFragment) childFragment).accountSelectionListener = activity;
    }
  }
}
