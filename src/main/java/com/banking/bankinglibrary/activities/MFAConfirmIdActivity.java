/*
 * Shows the MFA confirm-id fragment under a secure-login title, with back disabled and a no-back
 * home icon. Its menu relabels the logout item as start-over and hides the logout actions.
 * Analytics start on resume with the number-on-file state and stop on pause.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.utils.Utils;

public class MFAConfirmIdActivity extends MfaConfirmIdBaseActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layout = R.layout.mfa_confirm_id_activity;
		
		// Set title
		this.actionBarWrapper.setBackEnabled(false);
		this.actionBarWrapper.setHomeIcon(R.drawable.drawer_no_back_icon);
		this.actionBarWrapper.setTitle(Utils.getStringResource(R.string.mfa_secure_login));
		
		// The action bar is configured before the content layout, which hosts only the confirm-id
		// fragment.
		setupContentLayout(layout, false, new int[]{R.id.fragment_mfaConfirmId});
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Expects super to have inflated a menu containing app_header_logout.
		MenuItem item = menu.findItem(R.id.app_header_logout);
		item.setTitle(getString(R.string.mfa_start_over));
		
		Utils.hideLogoutActions(menu);
		return true;
	}

    @Override
    public final void onResume() {
        super.onResume();

        // Analytics Trackers
        AnalyticsTracker.startTracking(this);
        // Tracking started here is stopped in onPause.
        AnalyticsTracker.trackState(IfsAppState.MFA_NUMBER_ON_FILE);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Analytics Trackers
        AnalyticsTracker.stopTracking();
    }

}
