/*
 * Shows the quick access screen as a single fragment under a colored action bar, using the qb_text
 * string as the title when it is non-empty. Each time the options menu is built, handleRequest is
 * called with 0 for a logged-in session and 4 otherwise. Analytics is registered and tracked on
 * resume and unregistered on pause.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import tracking.AnalyticsTracker;
import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

public class QuickAccessActivity extends IFSActivityController {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContentLayout(R.layout.quick_access_activity, false, new int[]{R.id.fragment_quick_access});
		String quickBalanceDisplayText = Utils.getStringResource(R.string.qb_text);
		// An empty string leaves the title set by the base controller.
		if(!TextUtils.isEmpty(quickBalanceDisplayText)){
			actionBarWrapper.setTitleText(quickBalanceDisplayText);
		}
		actionBarWrapper.setColorEnabled(true);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(actionBarWrapper.menuId, menu);

		// The request is chosen again each time the menu is created, so it follows the session
		// state at that moment.
		if(SessionManager.getInstance().loggedIn){
			handleRequest(0);
		}else{
			handleRequest(4);	
		}
		return true;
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
		AnalyticsTracker.track(IfsAppState.TRACK_QUICKBALANCE_SETTINGS);
	}

}
