/*
 * Lists the MFA phone numbers stored in the session's MFADataContainer, one inflated row per
 * number, each with an edit button. An add row is shown only when exactly one number is listed.
 * Each row's ContactInfo is stored as the edit button's tag, so onClick can build the
 * MFAAddChannelActivity intent from it. Edit launches that activity with activityType 2 and the
 * contact's details; add launches it with activityType 1.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This fragment will update your update channel: Call me and text me.
 */
public class MFAUpdateChannelFragment extends LoginFlowFragment {

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final LayoutInflater inflator = wrapInflater(inflater);
		view = inflator.inflate(R.layout.mfa_text_me_call_me_layout, null);
		return (view);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Button btnCantAccess = (Button) findViewByIdSafe(R.id.btn_cant_access);
		// The can't-access button from the shared layout is not offered on this screen.
		btnCantAccess.setVisibility(View.GONE);

		notifyHostAction(0);

		final MFADataContainer mfaDataContainer = (MFADataContainer) SessionManager
				.getInstance().getDataContainer(
						MFADataContainer.class.getName());
		final TextView txtHeaderInfo = (TextView)findViewByIdSafe(R.id.txt_header_info);
		txtHeaderInfo.setText(R.string.mfa_update_number);
		final LinearLayout number_row_layout = (LinearLayout) findViewByIdSafe(R.id.number_row_layout);
		List<String> displayedNumbers = null;


		displayedNumbers = mfaDataContainer.getDisplayNumberList();
		// The SMS map is added after the call map, so a number present in both resolves to its SMS
		// ContactInfo.
		Map<String, ContactInfo> contacts = new HashMap<>();
		contacts.putAll(mfaDataContainer.getCallMap());
		contacts.putAll(mfaDataContainer.getSmsMap());
		if (displayedNumbers != null && displayedNumbers.size() > 0) {
			if (displayedNumbers.size() > 1) {
				// The header switches to the plural wording only when more than one number is
				// listed.
				txtHeaderInfo.setText(R.string.mfa_update_numbers);
			}
			for (String number : displayedNumbers) {
				ContactInfo contactInfo = (ContactInfo) contacts.get(number);
				// Each row is inflated without a parent and then appended to number_row_layout in
				// list order.
				View numberRow = getLayoutInflater().inflate(R.layout.mfa_edit_num_row, null);
				TextView number_text_view = ((TextView) numberRow.findViewById(R.id.txt_phone_num));
				number_text_view.setText(Utils.formatPhoneNumber(contactInfo.getContactInfo()));
				Button button = (Button) numberRow.findViewById(R.id.btn_edit);
				button.setOnClickListener(this);
				// The tag carries the ContactInfo to onClick, which reads it back with getTag.
				button.setTag(contactInfo);
				number_row_layout.addView(numberRow);
			}
		}

		// Exactly one number gets an add row; with two or more numbers no add option is shown.
		if (displayedNumbers.size() == 1) {
			View addRow = getLayoutInflater().inflate(R.layout.mfa_row_add_num,	null);
			((Button) addRow.findViewById(R.id.btn_add)).setOnClickListener(this);
			number_row_layout.addView(addRow);
		}
		// Unlike the status screens, this one marks its content as ready once the rows are built.
		contentReady = true;
	}

	@Override
	public void onClick(final View view) {
		int id = view.getId();
		if (id == R.id.btn_edit) {
			final Intent intent = new Intent(hostContext, MFAAddChannelActivity.class);
			// The contact's country code, number, default flag and ID type are passed so the edit
			// screen starts from the existing values.
			ContactInfo contactInfo = (ContactInfo) view.getTag();
			intent.putExtra("activityType", 2);
			intent.putExtra("countryCode", contactInfo.getCountryCode());
			intent.putExtra("phoneNumber", contactInfo.getContactInfo());
			intent.putExtra("isDefault", contactInfo.isDefault());
			intent.putExtra("keyIdType", contactInfo.getIDType());
			launchActivity(intent);
		} else if (id == R.id.btn_add) {
			final Intent intent = new Intent(hostContext, MFAAddChannelActivity.class);
			// The add flow sends an empty "addNumbers" extra and activityType 1 instead of contact
			// details.
			intent.putExtra("addNumbers", "");
			intent.putExtra("activityType", 1);
			launchActivity(intent);
		} else {
			// Ids other than edit and add fall through to the superclass.
			super.onClick(view);
		}
	}
}
