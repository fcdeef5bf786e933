/*
 * Shows the MFA poll-status fragment under a secure-login title, with back disabled and a no-back
 * home icon. Its menu relabels the logout item as start-over and hides the logout actions, the
 * same way as the other MFA screens.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

public class MFAPollStatusActivity extends MfaPollStatusBaseActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layout = R.layout.mfa_poll_status_activity;
		
		// Set title
		this.actionBarWrapper.setBackEnabled(false);
		this.actionBarWrapper.setHomeIcon(R.drawable.drawer_no_back_icon);
		this.actionBarWrapper.setTitle(Utils.getStringResource(R.string.mfa_secure_login));
		
		// The action bar is set before the layout that holds the poll-status fragment.
		setupContentLayout(layout, false, new int[]{R.id.fragment_mfaPollStatus});
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Expects the menu from super to contain app_header_logout.
		MenuItem item = menu.findItem(R.id.app_header_logout);
		item.setTitle(getString(R.string.mfa_start_over));
		
		Utils.hideLogoutActions(menu);
		return true;
	}

}
