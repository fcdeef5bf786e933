package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

import app.banking.McwTransactionManager;

public final class MCWClickListener implements View.OnClickListener {
  /**
   * The MCWFragment to which this helper belongs.
   */
  public final MCWFragment fragment;

  /**
   * @param fragment
   *           fragment on which execution of defined code takes place
   */
  public MCWClickListener(MCWFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // Any nonzero validation result counts as invalid; only 0 moves on to the ready state.
    if (McwTransactionManager.validateMcwAmount(this.fragment.amount, this.fragment.accountId,
        this.fragment.maxAmount) != 0) {
      this.fragment.showInvalidAmountDialog();
    } else {
      // Amount is valid: switch to the ready state
      this.fragment.state = 1;

      this.fragment.showReadyView();
    }
  }
}
