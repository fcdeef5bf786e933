/*
 * Shows the automatic payment date screen with one hosted fragment and back navigation on, and
 * reports each resume and pause to AnalyticsTracker.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import tracking.AnalyticsTracker;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayAutomaticPaymentDateActivity extends IFSActivityController {

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setupContentLayout(R.layout.bill_pay_automatic_payment_date_activity, false,
        new int[] { R.id.bill_pay_automatic_payment_date_fragment });
    actionBarWrapper.setTitleText(Utils.getStringResource(R.string.bill_pay_payment_date_title));
    actionBarWrapper.setBackEnabled(true);
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Reports the resume with this activity; onPause reports the pause without it, so the two
    // calls bracket each time the screen is visible.
    AnalyticsTracker.onActivityResumed(this);
  }

  @Override
  public final void onPause() {
    super.onPause();
    AnalyticsTracker.onActivityPaused();
  }
}
