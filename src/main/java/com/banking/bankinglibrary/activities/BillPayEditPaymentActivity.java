/*
 * Shows the Edit Payment screen by taking its action bar title from a string resource and
 * inflating the layout that holds the edit-payment fragment. Unlike several sibling screens, it
 * makes no handleRequest call of its own.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * The activity used to display the "Edit Payment" screen.
 */
public class BillPayEditPaymentActivity extends IFSActivityController {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Configure Action Bar
		actionBarWrapper.setTitleText(Utils.getStringResource(R.string.bill_pay_edit_payment_title));
		setupContentLayout(R.layout.bill_pay_edit_payment, false, new int[] { R.id.bill_pay_edit_payment_fragment });
	}
}
