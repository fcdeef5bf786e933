/*
 * Shows fingerprint settings, titled with the biometric unlock label. When the options menu is
 * created, the session's login state decides the request passed to the inherited handleRequest: 4
 * when logged out and 0 when logged in. Analytics records the current activity on resume and
 * leaves its app state on pause.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import app.session.SessionManager;
import tracking.AnalyticsTracker;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;

/**
 * Activity to display the fingerprint settings.
 *
 */

public class FingerPrintSettingsActivity extends IFSActivityController {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupContentLayout(R.layout.fingerprint_settings_activity, false, new int[] { R.id.fragment_fingerprint_settings });
		String unlockLabel = BiometricUtils.getUnlockLabel(getApplicationContext());
		// The label replaces the title only when it is non-empty, and otherwise the title is left
		// unchanged.
		if(!TextUtils.isEmpty(unlockLabel)) {
			actionBarWrapper.setTitleText(unlockLabel);
		}

		actionBarWrapper.setBackButtonEnabled(true);
	}
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.getMenuInflater().inflate(actionBarWrapper.menuId, menu);
		SessionManager sessionManager = SessionManager.getInstance();
		if (!sessionManager.loggedIn) {
			handleRequest(4);
		} else {
			handleRequest(0);
		}
		return true;
	}
	@Override
	public final void onPause() {
		super.onPause();

		// Exit the appstate:
		AnalyticsTracker.exitAppState();
	}

	@Override
	public final void onResume() {
		super.onResume();

		AnalyticsTracker.setCurrentActivity(this);

	}
}
