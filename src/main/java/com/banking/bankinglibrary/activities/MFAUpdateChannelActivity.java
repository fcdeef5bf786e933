/*
 * Activity that shows the fragment_mfaUpdateChannel container. Its action bar is set up like the
 * security-info screen, with no up arrow and the secure-login title. Each resume starts analytics
 * tracking with the MFA_EDIT_NUMBER state.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

public class MFAUpdateChannelActivity extends IFSActivityController {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layout_id = R.layout.mfa_update_channel_activity;
        actionBarWrapper.setHomeUpEnabled(false);
        actionBarWrapper.setHomeIcon(R.drawable.drawer_no_back_icon);
        actionBarWrapper.setTitleText(Utils.getStringResource(R.string.mfa_secure_login));
        setupContentLayout(layout_id, false, new int[]{R.id.fragment_mfaUpdateChannel});
    }

    @Override
    public final void onPause() {
        super.onPause();
        // This pairs with startTracking in onResume, so tracking is active only between resume and
        // pause.
        AnalyticsTracker.stopTracking();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.startTracking(this);
        AnalyticsTracker.trackState(IfsAppState.MFA_EDIT_NUMBER);
    }
}
