/*
 * Click listener bound to one send-money fragment. Every click, whichever view it came from, asks
 * that fragment to show its selection dialog in delivery-speed mode.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

/**
 * Opens the delivery-speed selection dialog.
 */
public final class SendMoneyClickListener implements View.OnClickListener {
	public final P2PSendMoneyFragment fragment;

	public SendMoneyClickListener(P2PSendMoneyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		P2PSendMoneyFragment fragment = this.fragment;
		P2PSendMoneyFragment.SendMoneyDialogType dialog = P2PSendMoneyFragment.SendMoneyDialogType.DELIVER_SPEED;
		P2PSendMoneyFragment.showSelectionDialog(fragment, dialog);
	}
}
