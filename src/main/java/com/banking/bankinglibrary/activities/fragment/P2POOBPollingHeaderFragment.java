/*
 * Shows the out-of-band header that tells the user where the challenge is going. The phone number,
 * country code and channel come from the activity intent on first creation or from the saved
 * bundle on restore. showPollingText builds the "texting you at" or "calling you at" line from
 * those values. The fragment is registered with the feature store only between onResume and
 * onPause, and while registered its two @Subscribe methods react to the restart and
 * invalid-response events posted by the polling fragment.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.events.OOBInvalidResponseEvent;
import com.banking.bankinglibrary.events.OOBRestartPollingEvent;
import com.banking.bankinglibrary.utils.Utils;
import org.greenrobot.eventbus.Subscribe;

/**
 * The out of band notification header fragment displayed during the OOB challenge.
 */
public class P2POOBPollingHeaderFragment extends BaseFragment {

	public String phoneNumber;
	public String countryCode;
	public boolean isSmsProtocol;
	
	@Override
	public final boolean hasValidState() {
		return false;
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState == null) {

			Intent intent = getActivityIntent();
			phoneNumber = intent.getStringExtra("oob_phone_number_key");
			countryCode = intent.getStringExtra("oob_country_code_key");
			String protocol = intent.getStringExtra("oob_protocol_key");
			// Any protocol other than "SMS", null included, is treated as a call.
			isSmsProtocol = "SMS".equals(protocol);
		} else {

			phoneNumber = savedInstanceState.getString("oob_phone_number_key");
			countryCode = savedInstanceState.getString("oob_country_code_key");
			// When the key is absent, the default true treats the channel as SMS.
			isSmsProtocol = savedInstanceState.getBoolean("oob_protocol_key", true);
		}
		
		showPollingText();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.p2p_oob_polling_header_layout, null);
		return view;
	}

	@Override
	public final Dialog createDialog(int dialogId) {
		return null;
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putString("oob_phone_number_key", phoneNumber);
		outState.putString("oob_country_code_key", countryCode);
		outState.putBoolean("oob_protocol_key", isSmsProtocol);
	}
	
	@Override
	public final void onResume() {
		Utils.getFeatureStore().register(this);
		super.onResume();
	}
	
	@Override
	public final void onPause() {
		Utils.getFeatureStore().unregister(this);
		super.onPause();
	}

	public final void showPollingText() {
		
		// Insert the phone number into the textview.
		TextView pollingTextView = (TextView) findViewByIdSafe(R.id.txt_header_text);
		ImageView attentionImage = (ImageView) findViewByIdSafe(R.id.img_attention);

		// The attention icon is hidden every time the text is rebuilt, so a restart undoes the
		// warning shown by onInvalidResponse.
		attentionImage.setVisibility(View.GONE);
		
		String phoneNumberStr = phoneNumber;
		
		// With a country code the number is prefixed with a plus sign and a space, e.g. code 44
		// gives "+44 " before the number; without one, the bare number is formatted.
		if(!TextUtils.isEmpty(countryCode)) {
			phoneNumberStr = "+" + countryCode + " " + phoneNumber;
		}
		
		phoneNumberStr = Utils.formatPhoneNumber(phoneNumberStr);
		
		if(isSmsProtocol) {
			pollingTextView.setText(Utils.getFormattedString(R.string.p2p_oob_text_you_at, phoneNumberStr));
		} else {
			pollingTextView.setText(Utils.getFormattedString(R.string.p2p_oob_calling_you_at, phoneNumberStr));
		}
	}
	
	@Subscribe
	public void onRestartPolling(OOBRestartPollingEvent event) {
		// Rebuilds the normal header after a restart, replacing any wrong-code warning.
		showPollingText();
	}
	
	@Subscribe
	public void onInvalidResponse(OOBInvalidResponseEvent event) {
		
		// Update the header text
		TextView statusText = (TextView) findViewByIdSafe(R.id.txt_header_text);
		// Only the SMS channel switches to the wrong-code title and shows the attention icon; for
		// a call the header is left unchanged.
		if (isSmsProtocol) {
			statusText.setText(Utils.getStringResource(R.string.p2p_oob_alert_title_wrong_code));
			ImageView attentionImage = (ImageView) findViewByIdSafe(R.id.img_attention);
			attentionImage.setVisibility(View.VISIBLE);
		}
	} 

}
