/*
 * Shows the automatic payment email screen with one hosted fragment and back navigation on, and
 * reports resume and pause to AnalyticsTracker.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import tracking.AnalyticsTracker;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayAutomaticPaymentEmailActivity extends IFSActivityController {

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  
    setupContentLayout(R.layout.bill_pay_automatic_payment_email_activity, false,
        new int[] { R.id.bill_pay_automatic_payment_email_fragment });
    // The title is set from a resolved string through setTitleText, not from a resource id through
    // setTitleResource.
    actionBarWrapper.setTitleText(Utils.getStringResource(R.string.bill_pay_automatic_payment_email_title));
    actionBarWrapper.setBackEnabled(true);
  }
  
  @Override
  public final void onResume() {
    super.onResume();
    // Each resume is matched by onActivityPaused in onPause.
    AnalyticsTracker.onActivityResumed(this);
  }

  @Override
  public final void onPause() {
    super.onPause();
    AnalyticsTracker.onActivityPaused();
  }
}
