/*
 * Shows the Bill Pay registration screen in its own layout and fragment. It hides the back button
 * when opened from the bottom navigation menu, reports the Bill Pay navigation item that matches
 * the session's account type, and hides the keyboard on the home action.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/** Activity to display the bill pay registration screen. */
public class BillPayRegistrationActivity extends IFSActivityController {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The flag also goes into the inherited isLocked field, and it defaults to false when the
		// extra is absent.
		boolean isFromBottomNavigationMenu = isLocked = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
		actionBarWrapper.setBackButtonEnabled(!isFromBottomNavigationMenu);
		setupContentLayout(R.layout.billpay_registration_activity_layout, false, new int[] { R.id.fragment_billpay_registration });

	}

	@Override
	public final StaticNavigationItem getNavigationItem() {
		SessionManager sessionManager = SessionManager.getInstance();
		return sessionManager.tinAccountSelected ? StaticNavigationItem.BMA_BILL_PAY : StaticNavigationItem.BILLPAY;
	}

	@Override
	public final boolean onHeaderAction(int action) {

		// Only the home action hides the keyboard, and every action, home included, is still
		// passed to the parent.
		if (android.R.id.home == action) {
			hideKeyboard();
		}
		return super.onHeaderAction(action);
	}
}
