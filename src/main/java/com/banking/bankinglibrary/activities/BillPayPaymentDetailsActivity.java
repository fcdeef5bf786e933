/*
 * Shows a single payment's details. The title comes from a string resource and the back button is
 * enabled, and only after the action bar is configured is the layout holding the payment details
 * fragment inflated.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class BillPayPaymentDetailsActivity extends IFSActivityController {
	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		actionBarWrapper.setTitleResource(R.string.bill_pay_payment_details_title);
		actionBarWrapper.setBackButtonEnabled(true);
		actionBarWrapper.setBackEnabled(0);
		setupContentLayout(R.layout.bill_pay_payment_details_activity, false, new int[] { R.id.fragment_payment_details });

	}

}
