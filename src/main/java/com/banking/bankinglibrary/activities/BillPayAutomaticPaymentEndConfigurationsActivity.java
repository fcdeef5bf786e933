/*
 * Shows the automatic payment end configuration screen: it sets the title, hosts one fragment,
 * then calls handleRequest(0), and reports resume and pause to AnalyticsTracker.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import tracking.AnalyticsTracker;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class BillPayAutomaticPaymentEndConfigurationsActivity extends IFSActivityController {

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  
    actionBarWrapper.setTitleResource(R.string.bill_pay_automatic_payment_end_configuration_title);
    setupContentLayout(R.layout.bill_pay_automatic_payment_end_configurations, false,
        new int[] { R.id.bill_pay_automatic_payment_end_configurations_fragment });
    // Called after setupContentLayout has been given the fragment id.
    handleRequest(0);
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Paired with onActivityPaused in onPause.
    AnalyticsTracker.onActivityResumed(this);
  }

  @Override
  public final void onPause() {
    super.onPause();
    AnalyticsTracker.onActivityPaused();
  }
}
