/*
 * Shows the Bill Pay disclosures agreement by placing a BillPayDisclosuresFragment in the
 * activity's layout and passing it the screen title through its arguments. The navigation item it
 * reports depends on whether a TIN account is selected in the session.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BillPayDisclosuresFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * BillPayDisclosuresActivity allows for the display of the Bill Pay Disclosures Agreement.
 */
public class BillPayDisclosuresActivity extends IFSActivityController {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The chained assignment also stores the intent flag in the inherited isLocked field. A
		// missing extra counts as false, so the back button stays enabled.
		boolean isFromBottomNavigationMenu = isLocked = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);

		// Configure Screen
		actionBarWrapper.setBackButtonEnabled(!isFromBottomNavigationMenu);
		actionBarWrapper.setBackEnabled(0);
		setupContentLayout(R.layout.bill_pay_disclosures_activity, false, null);

		// Allocate
		BillPayDisclosuresFragment disclosuresFragment = new BillPayDisclosuresFragment();

		// Assign Screen Title
		Bundle params = new Bundle();
		// The fragment gets the title from this Bundle and not from the action bar, so the
		// arguments must be set before addFragment runs.
		params.putString("SCREEN_TITLE", getTitleLabel());

		// Assign
		disclosuresFragment.setArguments(params);
		addFragment(disclosuresFragment, R.id.bill_pay_disclosures_fragment);
	}

	@Override
	public final StaticNavigationItem getNavigationItem() {
		SessionManager sessionManager = SessionManager.getInstance();
		// Returns BMA_BILL_PAY while the session has a TIN account selected, and BILLPAY
		// otherwise.
		return sessionManager.tinAccountSelected ? StaticNavigationItem.BMA_BILL_PAY : StaticNavigationItem.BILLPAY;
	}
}
