/*
 * Shows the MFA OOB status fragment under a secure-login title, with back disabled and a no-back
 * home icon; it adds no menu or analytics handling of its own.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

public class MFAOOBStatusActivity extends IFSActivityController {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layout = R.layout.mfa_oob_status_activity;

		// Set title
		this.actionBarWrapper.setBackEnabled(false);
		this.actionBarWrapper.setHomeIcon(R.drawable.drawer_no_back_icon);
		this.actionBarWrapper.setTitle(Utils.getStringResource(R.string.mfa_secure_login));
		
		// The layout hosts only the OOB status fragment container.
		setupContentLayout(layout, false, new int[]{R.id.fragment_mfaOOBStatus});
	}
	
}
