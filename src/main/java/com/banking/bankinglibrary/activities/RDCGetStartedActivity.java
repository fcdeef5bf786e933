/*
 * Shows the RDC get-started screen as one fragment, using a tablet layout on tablets. The
 * navigation item is BMA_RDC when a TIN account is selected and RDC otherwise. When the screen is
 * opened as a bottom navigation menu item, isLocked is set and the action bar color is turned off.
 * Pressing home hides the keyboard before the base controller handles it, and analytics is
 * registered on resume and unregistered on pause.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;

import app.banking.DeviceCapabilities;
import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import tracking.AnalyticsTracker;

public class RDCGetStartedActivity extends IFSActivityController {

	@Override
	public final StaticNavigationItem getNavigationItem() {
		SessionManager sm = SessionManager.getInstance();
		// The choice is made on each call from the current session state.
		if(sm.tinAccountSelected){
			return StaticNavigationItem.BMA_RDC;
		}		
		return StaticNavigationItem.RDC;
	}
	
	@Override
    public final boolean onHeaderAction(int actionItemId) {
		// Only the home item hides the keyboard; every id, including home, then goes to the base
		// controller.
		if(android.R.id.home == actionItemId){
			hideKeyboard();
		}
		return super.onHeaderAction(actionItemId);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int layoutId = R.layout.rdc_getstarted_activity;
		
		if (DeviceCapabilities.isTablet()) {
			layoutId = R.layout.rdc_getstarted_activity_tab;
		}
		
		Intent incoming = this.getIntent();
		// isLocked and the action bar color are set before setupContentLayout builds the screen.
		this.isLocked = incoming.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
		actionBarWrapper.setColorEnabled(!this.isLocked);
		setupContentLayout(layoutId, false, new int[]{R.id.fragment_rdcgetstarted});
	}

	@Override
	public final void onPause() {
		super.onPause();
		AnalyticsTracker.unregister();
	}

	
	@Override
	public final void onResume() {
		super.onResume();
		
		AnalyticsTracker.register(this);
		AnalyticsTracker.track(IfsAppState.RDC_MAIN);
	}
}
