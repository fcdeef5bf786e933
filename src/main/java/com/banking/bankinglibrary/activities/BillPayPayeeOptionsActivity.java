/*
 * Shows the Payee Options screen, reusing the payee-details title string for the action bar. It
 * inflates the layout with its options fragment and then passes request 0 to the inherited
 * handleRequest.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * The activity used to display the "Payee Options" screen.
 */
public class BillPayPayeeOptionsActivity extends IFSActivityController {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Configure Action Bar
		actionBarWrapper.setTitleResource(R.string.bill_pay_payee_details_screen_title);
		setupContentLayout(R.layout.bill_pay_payee_options_activity, false, new int[] { R.id.bill_pay_payee_options_fragment });
		handleRequest(0);
	}
}
