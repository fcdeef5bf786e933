/*
 * Shows the automatic payment amount screen with back navigation on, inflating a layout with one
 * fragment before it sets the title.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class BillPayAutomaticPaymentAmountConfigurationActivity extends IFSActivityController {

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setupContentLayout(R.layout.automatic_payment_amount_activity_layout, false, new int[] { R.id.automatic_payment_amount_fragment });
    actionBarWrapper.setTitleResource(R.string.automatic_payment_amount_title);
    actionBarWrapper.setBackEnabled(true);
    // handleRequest(0) runs only after the layout, title and back button are set up.
    handleRequest(0);
  }
}
