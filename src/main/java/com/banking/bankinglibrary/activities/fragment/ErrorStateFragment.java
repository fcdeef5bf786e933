/*
 * Inflates the error-state layout, stores it in the inherited view field and returns it; the
 * container supplies layout parameters only, and attaching is left to the fragment manager.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BankingFragment;

public class ErrorStateFragment extends BankingFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return (view = wrapInflater(inflater).inflate(R.layout.error_state_fragment_layout,container,false));
	}
}
