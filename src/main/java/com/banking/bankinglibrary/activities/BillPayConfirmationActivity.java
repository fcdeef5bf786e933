/*
 * Shows a success confirmation screen that hosts one fragment under the terminal success title,
 * and reports resume and pause to AnalyticsTracker.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import tracking.AnalyticsTracker;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class BillPayConfirmationActivity extends IFSActivityController {

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    actionBarWrapper.setTitleResource(R.string.terminal_success_screen_title);
    setupContentLayout(R.layout.bill_pay_confirmation_activity, false,
        new int[]{R.id.bill_pay_confirmation_fragment});
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Paired with AnalyticsTracker.onActivityPaused in onPause, so tracking covers each time the
    // screen is in the foreground.
    AnalyticsTracker.onActivityResumed(this);
  }

  @Override
  public final void onPause() {
    super.onPause();
    AnalyticsTracker.onActivityPaused();
  }
}
