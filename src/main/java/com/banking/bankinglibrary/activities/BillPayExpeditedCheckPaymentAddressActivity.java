/*
 * Shows the overnight-check payee address screen for expedited payments. The layout with its
 * address fragment goes in first, then the title and back button are set, and request 0 is passed
 * to the inherited handleRequest.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class BillPayExpeditedCheckPaymentAddressActivity extends IFSActivityController {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupContentLayout(R.layout.bill_pay_expedited_check_payment_address_acitivity_layout, false, new int[] {
				R.id.bill_pay_expedited_check_payment_address_fragment });
		actionBarWrapper.setTitleResource(R.string.bill_pay_expedited_payments_overnight_check_address_title);
		actionBarWrapper.setBackButtonEnabled(true);
		handleRequest(0);
	}
}
