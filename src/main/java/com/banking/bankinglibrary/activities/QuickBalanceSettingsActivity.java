/*
 * Shows the quick balance settings for the current device as one fragment, with a colored action
 * bar and the qb_current_device string as the title when it is non-empty. The options menu picks
 * handleRequest 0 or 4 from the login state. On pause, the shared accessibility announcer is
 * pointed at this activity, then cancelled and cleared, and analytics is unregistered.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import tracking.AnalyticsTracker;
import app.banking.AccessibilityAnnouncer;
import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

public class QuickBalanceSettingsActivity extends IFSActivityController {

	// Accessibility announcer
	public final AccessibilityAnnouncer announcer  = AccessibilityAnnouncer.getInstance();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContentLayout(R.layout.qb_settings_activity, false, new int[]{R.id.fragment_qb_settings});
		String quickBalanceDisplayText = Utils.getStringResource(R.string.qb_current_device);
		// An empty string leaves the default title.
		if(!TextUtils.isEmpty(quickBalanceDisplayText)){
			actionBarWrapper.setTitleText(quickBalanceDisplayText);
		}
		actionBarWrapper.setColorEnabled(true);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(actionBarWrapper.menuId, menu);

		// Logged-in sessions use request 0, and all others use 4.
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
		// The activity is assigned before cancel and clear, so both act in the context of this
		// screen.
		announcer.activity = this;
		announcer.cancel();
		announcer.clear();
		AnalyticsTracker.unregister();
	}

	@Override
	public final void onResume() {
		super.onResume();
		
		AnalyticsTracker.register(this);
		// Registration comes before track, so the event is recorded against this activity.
		AnalyticsTracker.track(IfsAppState.TRACK_QUICKBALANCE_DEVICE_SETTINGS);
	}

	@Override
	public final void onStart() {
		super.onStart();
	}
	
	

}
