/*
 * Inflates the payee screen, choosing the layout by Utils.isAddPayeeShutOff(): the no-add layout
 * when that check is true, and the full payee layout otherwise.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayPayeeFragment extends BankingFragment {

	/**
	 * Inflate the view
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Either branch stores the inflated view in the inherited view field as well as returning
		// it.
		if (Utils.isAddPayeeShutOff()) {
			view = wrapInflater(inflater).inflate(R.layout.bill_pay_payee_no_add_layout, container, false);
		} else {
			view = wrapInflater(inflater).inflate(R.layout.bill_pay_payee_layout, container, false);
		}
		return view;
	}
}
