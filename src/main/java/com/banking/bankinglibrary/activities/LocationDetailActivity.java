/*
 * Shows one location's details in the fragment_location_detail fragment under a fixed title, and
 * for logged-in sessions reveals loggedInView when the controller provides one.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

import app.session.SessionManager;

public class LocationDetailActivity extends IFSActivityController {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarWrapper.setTitleRes(R.string.locations_detail_screen_title);
		setupContentLayout(R.layout.location_detail_activity, false, new int[] {R.id.fragment_location_detail});
		// A null loggedInView is skipped, leaving the screen as it is for logged-out users.
		if (SessionManager.getInstance().loggedIn) {
			View view = loggedInView;
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

}
