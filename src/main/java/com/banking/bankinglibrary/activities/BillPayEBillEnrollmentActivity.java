/*
 * Sets up the eBill enrollment screen. The layout with its enrollment fragment goes in first, then
 * the eBill title and an enabled back button are set, and finally request 0 is passed to the
 * inherited handleRequest.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class BillPayEBillEnrollmentActivity extends IFSActivityController {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContentLayout(R.layout.ebill_enrollment_acitivity_layout, false, new int[] { R.id.ebill_enrollment_fragment });
		actionBarWrapper.setTitleResource(R.string.bill_pay_ebill_label);
		actionBarWrapper.setBackButtonEnabled(true);
		handleRequest(0);
	}
}
