/*
 * Shows a large image of a check with the action bar hidden, choosing a tablet or phone layout and
 * allowing free rotation. It holds the CHECK_IMAGE analytics app state from onResume until
 * onPause.
 */
package com.banking.bankinglibrary.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import app.banking.DeviceCapabilities;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import tracking.AnalyticsTracker;

/** CheckImageDisplayActivity to display large image of check. */
public class CheckImageDisplayActivity extends IFSActivityController {

	/** Default initial page index */
	public static final int defaultPageIndex = 0;

	@Override

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarWrapper.setVisible(false);

		// Both layouts use the same fragment id, so only the layout file differs by device type.
		if (DeviceCapabilities.isTablet()) {
			setupContentLayout(R.layout.check_display_activity_tab, false, new int[] { R.id.fragment_checkimagedisplay });
		} else {
			setupContentLayout(R.layout.check_display_activity, false, new int[] { R.id.fragment_checkimagedisplay });
		}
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

		// The activity is registered with the tracker before it enters the state, and onPause
		// leaves that state again.
		AnalyticsTracker.setCurrentActivity(this);

		// Enter the appstate:
		AnalyticsTracker.enterAppState(IfsAppState.CHECK_IMAGE);
	}

	@Override
	public final int getDefaultOrientation() {
		return ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
	}
}
