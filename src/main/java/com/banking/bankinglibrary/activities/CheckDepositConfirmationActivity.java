/*
 * Shows the confirmation screen after a successful check deposit, titling the action bar with the
 * generic terminal success string and inflating the layout that holds the deposit confirmation
 * fragment.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * CheckDepositConfirmationActivity to display the confirmation screen after the successful check deposit.
 */

public class CheckDepositConfirmationActivity extends IFSActivityController {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBarWrapper.setTitleResource(R.string.terminal_success_screen_title);
		setupContentLayout(R.layout.rdc_checkdepositconfirmation_activity, false, new int[] { R.id.fragment_rdccheckdepositconfirmation });
	}
}
