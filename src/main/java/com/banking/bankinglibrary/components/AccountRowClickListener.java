/*
 * Turns every click into a new AccountRowClickEvent, built with no arguments, posted to the
 * feature store from Utils.
 */
package com.banking.bankinglibrary.components;

import android.view.View;

import com.banking.bankinglibrary.utils.Utils;

import events.AccountRowClickEvent;

/**
 * On account clicked
 */
public final class AccountRowClickListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		Utils.getFeatureStore().post(new AccountRowClickEvent());
	}
}
