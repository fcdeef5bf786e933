/*
 * Shows the screen for users who have not registered for P2P. It clears the P2P session state,
 * lays out the unregistered fragment and tracks analytics while resumed.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

import tracking.AnalyticsTracker;
import helpers.P2PSessionHelper;

public class P2PUnregisteredActivity extends IFSActivityController {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The reset runs on every creation, including recreation, before the layout is set up.
        P2PSessionHelper.reset();

        Intent intent = getIntent();
        // A missing extra counts as false, so the up button is shown unless the screen was opened
        // from bottom navigation.
        isLocked = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarWrapper.setHomeUpEnabled(!isLocked);
        actionBarWrapper.setTitleRes(R.string.navigation_paypeople);
        setupContentLayout(R.layout.p2p_unregistered_activity, false, R.id.fragment_p2p_unregistered);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.startTracking(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        AnalyticsTracker.stopTracking();
    }
}
