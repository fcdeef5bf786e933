package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.view.View;

import app.banking.NavigationRouter;

import com.banking.bankinglibrary.activities.AccountDetailActivity;

/**
 * Click listener for the "DONE" button of CheckDepositConfirmationFragment.
 */
public final class CheckDepositConfirmationClickListener implements View.OnClickListener {

  /**
   * CheckDepositConfirmationFragment from which the "DONE" button was clicked.
   */
  public final CheckDepositConfirmationFragment fragment;

  /**
   * Constructor for the class.
   *
   * @param fragment CheckDepositConfirmationFragment from which the "DONE" button was clicked.
   */
  public CheckDepositConfirmationClickListener(CheckDepositConfirmationFragment fragment) {
    super();
    this.fragment = fragment;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onClick(View view) {
    // Return to the home screen (account detail page)
    NavigationRouter.Companion.navigateHome(this.fragment.helper, this.fragment.getActivity(),
        new Intent(this.fragment.hostContext, AccountDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

    // Finish this activity
    this.fragment.finishActivity();
  }

}
