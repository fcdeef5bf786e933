/*
 * Activity that shows the fragment_mfaVerifyCode container. Unlike the other MFA screens here, it
 * turns on home-up while keeping the no-back icon and the secure-login title. Its menu relabels
 * app_header_logout with the start-over string before calling Utils.hideLogoutActions. It tracks
 * no analytics state.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

public class MFAVerifyCodeActivity extends IFSActivityController {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layout_id = R.layout.mfa_verify_code_activity;

        actionBarWrapper.setHomeUpEnabled(true);
        actionBarWrapper.setHomeIcon(R.drawable.drawer_no_back_icon);
        actionBarWrapper.setTitleText(Utils.getStringResource(R.string.mfa_secure_login));
        setupContentLayout(layout_id, false, new int[]{R.id.fragment_mfaVerifyCode});
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem logout = menu.findItem(R.id.app_header_logout);
        // The label comes from Utils.getStringResource here, not from getString as in the
        // security-info screen.
        logout.setTitle(Utils.getStringResource(R.string.mfa_start_over));
        Utils.hideLogoutActions(menu);
        return true;
    }
}
