/*
 * Hosts the purchase-rewards offer list and marks rewards as the current navigation entry. Each
 * time it resumes, it reports the offers state and the rewards section to analytics.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

import tracking.AnalyticsTracker;

public class PRListActivity extends IFSActivityController {
	@Override
	public final StaticNavigationItem getNavigationItem() {
		return StaticNavigationItem.REWARDS;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Opened as a bottom navigation menu item, the screen is locked and has no up arrow. A
		// missing extra counts as false, so the arrow is shown by default.
		isLocked = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
		actionBarWrapper.setDisplayHomeAsUpEnabled(!isLocked);
		
		setupContentLayout(R.layout.purchase_reward_activity, false, R.id.fragment_PRList);
	}

	/**
	 * Tracking starts on every resume, so each return to the list reports the state again.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		AnalyticsTracker.startTracking(this);
		AnalyticsTracker.trackState(IfsAppState.PR_OFFERS);
		AnalyticsTracker.trackSection(IfsAppSection.PR);
	}

	@Override
	public final void onPause() {
		super.onPause();
		AnalyticsTracker.stopTracking();
	}
}
