/*
 * Activity that shows the fragment_mfaSecurityInfo container. It has no up navigation, uses the
 * no-back drawer icon and takes its title from the secure-login string. Its options menu relabels
 * the app_header_logout item with the start-over string and then passes the menu to
 * Utils.hideLogoutActions. Analytics tracking for the MFA_SECURITY state runs only while the
 * activity is resumed.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

public class MFASecurityInfoActivity extends IFSActivityController {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layout_id = R.layout.mfa_security_info_activity;
        actionBarWrapper.setHomeUpEnabled(false);
        actionBarWrapper.setHomeIcon(R.drawable.drawer_no_back_icon);
        actionBarWrapper.setTitleText(Utils.getStringResource(R.string.mfa_secure_login));
        setupContentLayout(layout_id, false, new int[]{R.id.fragment_mfaSecurityInfo});
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // findItem's result is used without a null check, so the menu built by the base class must
        // contain app_header_logout.
        MenuItem logout = menu.findItem(R.id.app_header_logout);
        logout.setTitle(getString(R.string.mfa_start_over));
        Utils.hideLogoutActions(menu);
        // Returning true lets the menu be displayed.
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        AnalyticsTracker.stopTracking();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.startTracking(this);
        AnalyticsTracker.trackState(IfsAppState.MFA_SECURITY);
    }
}
