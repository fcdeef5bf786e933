/*
 * Shows the Manage eBill screen by taking its action bar title from a string resource and
 * inflating the layout that carries the manage-eBill fragment. Everything else comes from
 * IFSActivityController.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * The activity used to display the "Manage eBill" screen.
 *
 */
public class BillPayManageEBillActivity extends IFSActivityController {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Configure Action Bar
		actionBarWrapper.setTitleText(Utils.getStringResource(R.string.bill_pay_ebill_title));
		setupContentLayout(R.layout.bill_pay_manage_ebill, false, new int[] { R.id.bill_pay_manage_ebill_fragment });
	}
}
