/*
 * Hosts the forced password-change screen. The up arrow is turned off and replaced with a no-back
 * icon, the logout entry in the header is relabelled as start over, and the reset state is tracked
 * on each resume.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;

import tracking.AnalyticsTracker;

public class PasswordResetActivity extends IFSActivityController {  

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setTitleRes(R.string.change_password_title);
        setupContentLayout(R.layout.password_reset_activity, false, R.id.fragment_password_reset);
        actionBarWrapper.setHomeUpEnabled(false);
        actionBarWrapper.setHomeIcon(R.drawable.drawer_no_back_icon);
        handleRequest(0);
    }

    /**
     * This needs super.onCreateOptionsMenu to have added app_header_logout; otherwise findItem
     * returns null and setTitle would throw. Returning true keeps the menu shown.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.app_header_logout);
        item.setTitle(getString(R.string.mfa_start_over));
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.startTracking(this);
        AnalyticsTracker.trackState(IfsAppState.TRACK_PASSWORD_RESET);
    }

    @Override
    public final void onPause() {
        super.onPause();
        AnalyticsTracker.stopTracking();
    }

}
