/*
 * Shows a payee's Bill Pay history. The action bar gets its title, an enabled back button and
 * setBackEnabled(0), and then the content layout is inflated with the history fragment's id passed
 * to setupContentLayout.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Activity that displays the Bill Pay Payee history.
 */
public class BillPayPayeeHistoryActivity extends IFSActivityController
{
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Configure Action Bar
		actionBarWrapper.setTitleResource(R.string.bill_pay_payee_history_title);
		actionBarWrapper.setBackButtonEnabled(true);
		actionBarWrapper.setBackEnabled(0);

		// Configure Content
		setupContentLayout(R.layout.bill_pay_payee_history_activity, false, new int[] { R.id.fragment_payee_history });
	}
}
