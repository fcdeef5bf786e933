/*
 * Fills the header of the out-of-band initiate screen with the chosen contact and the payment
 * amount. On first creation the four values come from the activity intent; on restore they come
 * from the saved bundle, under the same keys that onSaveInstanceState writes. onActivityCreated
 * then passes them to showPaymentRequest, which sets only the text views the layout actually has.
 * hasValidState always reports false and createDialog never supplies a dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMoney;
import app.p2p.contact.ContactUtils;
import app.banking.AmountFormatUtils;

/**
 * The Oob header info page in the flow for PopMoney.
 */
public class P2POOBInitiateHeaderFragment extends BaseFragment {

	// Selected contact and amount information
    public String contactName;
    public String contactToken;
    public P2PContactTokenTypeEnum contactTokenType;
    public P2PMoney amount;

    @Override
	public final boolean hasValidState() {
		return false;
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (null == savedInstanceState) {

			Intent intent = getActivityIntent();
			contactName = intent.getStringExtra("p2p_contact_name_key");
			contactToken = intent.getStringExtra("p2p_contact_token_key");
			// The token type travels as its string value and is turned back into the enum by
			// fromValue; onSaveInstanceState stores it through value() so it can be rebuilt the
			// same way.
			contactTokenType = P2PContactTokenTypeEnum.fromValue(intent.getStringExtra("p2p_contact_type_key"));
			amount = (P2PMoney) intent.getSerializableExtra("p2p_amount_entry_key");
		} else {

			// Restoring
			contactName = savedInstanceState.getString("p2p_contact_name_key");
			contactToken = savedInstanceState.getString("p2p_contact_token_key");
			contactTokenType = P2PContactTokenTypeEnum.fromValue(savedInstanceState.getString("p2p_contact_type_key"));
			amount = (P2PMoney) savedInstanceState.getSerializable("p2p_amount_entry_key");
		}
		// Runs after onCreateView has inflated the layout, so the views that findViewByIdSafe
		// looks up are already present.
		showPaymentRequest(contactName, contactToken, contactTokenType, amount);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.p2p_oob_header_layout, null);
		return view;
	}

	@Override
	public final Dialog createDialog(int dialogId) {
		return null;
	}
		
	/**
	 * Fills the header with the contact and amount of the given transaction.
	 */
	private void showPaymentRequest(String contactName, String contactToken, P2PContactTokenTypeEnum contactTokenType, P2PMoney amount) {
		
		TextView nameTextView = (TextView) findViewByIdSafe(R.id.txt_header_contact_name);
		if (nameTextView != null) {
			nameTextView.setText(contactName);
		}

		TextView tokenTextView = (TextView) findViewByIdSafe(R.id.txt_header_contact_token);
		if (tokenTextView != null) {
			// The raw token is shown in the form that matches its type rather than as it was
			// stored.
			tokenTextView.setText(ContactUtils.normalizeContactInfo(contactToken, contactTokenType));
		}

		TextView amountTextView = (TextView) findViewByIdSafe(R.id.txt_header_payment);
		if (amountTextView != null) {
			// The amount is converted to a string and then formatted as currency before it is
			// displayed.
			String currencyString = AmountFormatUtils.formatCurrency(amount.getAmount().toString());
			amountTextView.setText(currencyString);
		}
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putString("p2p_contact_name_key", contactName);
		outState.putString("p2p_contact_token_key", contactToken);
		outState.putString("p2p_contact_type_key", contactTokenType.value());
		outState.putSerializable("p2p_amount_entry_key", amount);
	}

}
