/*
 * Shows the purchase-rewards cash-back fragment under the rewards title; onCreate only sets the
 * title and the layout.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class PRCashBackActivity extends IFSActivityController {
	/**
    * {@inheritDoc}
    */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarWrapper.setTitleRes(R.string.navigation_rewards);
		setupContentLayout(R.layout.pr_cashback_activity, false, R.id.fragment_PRCashBack);

	}


}
