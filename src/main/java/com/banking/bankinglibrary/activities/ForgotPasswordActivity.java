/*
 * Shows the forgot-login screen with its fragment and title. Once the options menu is inflated
 * from the action bar's menu id, the inherited handleRequest gets 4 for a logged-out session and 0
 * otherwise. The home action hides the keyboard before the parent handles it.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;

import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Activity to handle the Forgot Password operation.
 */

public class ForgotPasswordActivity extends IFSActivityController {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContentLayout(R.layout.forgot_password_activity_layout, false, new int[] { R.id.forgot_password_fragment });
		actionBarWrapper.setTitleResource(R.string.forgot_login_label);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.getMenuInflater().inflate(actionBarWrapper.menuId, menu);
		SessionManager sessionManager = SessionManager.getInstance();
		if (!sessionManager.loggedIn) {
			handleRequest(4);
		} else {
			handleRequest(0);
		}
		// Returning true lets the inflated menu be displayed.
		return true;
	}

	@Override
	public final boolean onHeaderAction(int action) {
		if (android.R.id.home == action) {
			hideKeyboard();
		}
		return super.onHeaderAction(action);
	}
}
