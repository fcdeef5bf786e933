/*
 * Shows the automatic payments screen: it sets the title, inflates a layout that hosts one
 * fragment, and then calls handleRequest(0).
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class BillPayAutomaticPaymentActivity extends IFSActivityController {

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    actionBarWrapper.setTitleResource(R.string.bill_pay_automatic_payment_screen_title);
    setupContentLayout(R.layout.bill_pay_automatic_payments_activity, false, new int[] { R.id.bill_pay_automatic_payments_fragment });
    // Called last, after setupContentLayout has been given the fragment id.
    handleRequest(0);
  }
}
