/*
 * Hosts the MFA add-channel fragment under a secure-login title, with back disabled and a no-back
 * home icon. On first creation it clears the shared phone number and reapplies the phone field's
 * filters, so the user starts with an empty number. The menu relabels the logout item as
 * start-over and hides the logout actions. Analytics run from resume to pause and record the
 * add-new-number state.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.tab.components.PhoneTextView;
import com.banking.bankinglibrary.utils.Utils;

public class MFAAddChannelActivity extends MFAAddChannelActivityBase {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layout = R.layout.mfa_add_channel_activity;
		
		// Set title
		this.actionBarWrapper.setBackEnabled(false);
		this.actionBarWrapper.setHomeIcon(R.drawable.drawer_no_back_icon);
		this.actionBarWrapper.setTitle(Utils.getStringResource(R.string.mfa_secure_login));
		
		// The content layout is set up after the action bar, and the phone field is looked up only
		// once the layout exists.
		setupContentLayout(layout, false, new int[]{R.id.fragment_mfaAddChannel});
		
		// Clear the mfa phone edit text box so they can edit the number
		View view = findViewById(R.id.tfrAmntEditTxt); 
		
		// The phone field is reset only on a fresh start; after recreation savedInstanceState is
		// non-null, so a number the user already typed is kept.
		if (null != view && view instanceof PhoneTextView) {
			if (savedInstanceState == null) {
				PhoneTextView mfaPhone = (PhoneTextView) view;
				// currentNumber is a static field shared by every PhoneTextView, and it is cleared
				// before setupFilters runs.
				PhoneTextView.currentNumber = "";
				mfaPhone.setupFilters();
			}
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Relies on the menu from super containing app_header_logout; its title is replaced with
		// the start-over text.
		MenuItem item = menu.findItem(R.id.app_header_logout);
		item.setTitle(getString(R.string.mfa_start_over));
				
		Utils.hideLogoutActions(menu);
		
		// Returning true makes the menu display.
		return true;
	}
	
    @Override
    public final void onResume() {
        super.onResume();

        // Analytics Trackers
        AnalyticsTracker.startTracking(this);// Mobile Analytics
        // Tracking starts on every resume and stops in onPause, so each visible period is
        // recorded.
        AnalyticsTracker.trackState(IfsAppState.MFA_ADD_NEW_NUMBER);// Mobile Analytics
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Analytics Trackers
        AnalyticsTracker.stopTracking();// Mobile Analytics
    }
}
