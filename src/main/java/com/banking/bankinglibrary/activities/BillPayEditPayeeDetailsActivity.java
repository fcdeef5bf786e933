package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * The activity used to display the "Edit Payee Details" screen.
 */
public class BillPayEditPayeeDetailsActivity extends IFSActivityController {
	/**
	 * Edit payee details screen; content comes from the fragment declared in the layout.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Configure Action Bar
		actionBarWrapper.setTitleText(Utils.getStringResource(R.string.bill_pay_edit_payee_screen_title));
		setupContentLayout(R.layout.bill_pay_edit_payee_details_activity, false, new int[] { R.id.bill_pay_edit_payee_details_fragment });

		// Issued after setupContentLayout so the registered fragment is in place when the request
		// runs.
		handleRequest(0);

		// Mark the edit payee feature as known.
		Utils.markFeatureKnown("edit_payee_feature");
	}
}
