/*
 * Shows a static MFA security-information screen with the support phone number taken from the
 * FISpecificConfiguration service. On devices with telephony, tapping the number goes through
 * MFACallPhoneListener. A permission result with request code 5 then either dials the configured
 * number or shows a settings dialog. When no number is configured, the number row and its
 * separator line are hidden. Back press is reported to the host as result 113.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.banking.DeviceCapabilities;
import app.banking.PermissionUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

public class MFASecurityInfoFragment extends LoginFlowFragment {

	/**
	 * Passed to notifyHostAction as the first step after the superclass setup; its value is 0.
	 */
	public static final int initialStatus = 0;

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final LayoutInflater inflator = wrapInflater(inflater);
		view = inflator.inflate(R.layout.mfa_static_info_layout, null);
		return (view);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		notifyHostAction(initialStatus);
		final String phoneNum = ((FISpecificConfiguration) ServiceLocator.getService(FISpecificConfiguration.class)).getPhone().getPhoneNumber();
		final TextView phoneNumber = (TextView) findViewByIdSafe(R.id.txt_phnum);

		if (phoneNum != null && phoneNum.length() > 0) {
			// Parentheses and hyphens are stripped before formatting, so "(555) 123-4567" becomes
			// "555 1234567"; the space is kept.
			phoneNumber.setText(Utils.formatPhoneNumber(phoneNum.replace("(",
					"").replace(")", "").replace("-", "")));
			// Without telephony the number is not clickable and is drawn in black instead.
			if (DeviceCapabilities.hasTelephony()) {
				phoneNumber.setOnClickListener(new MFACallPhoneListener(MFASecurityInfoFragment.this));
			} else {
				phoneNumber.setTextColor(getResources().getColor(R.color.black));
			}
		} else {
			// A null or empty number hides both the number row and the line image above it.
			final LinearLayout layoutNumber = (LinearLayout) findViewByIdSafe(R.id.layout_number);
			final ImageView line = (ImageView) findViewByIdSafe(R.id.img_line);
			line.setVisibility(View.GONE);
			layoutNumber.setVisibility(View.GONE);

		}

	}

	@Override
	public final void handleBackPress() {

		sendResultToHost(113);
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 5 is handled; the permission flag is reset and the number is read
		// again from configuration before dialing.
		switch (requestCode) {
			case 5:
				PermissionUtils.permissionRequested = false;
				if (PermissionUtils.allGranted(grantResults)) {
					Utils.callPhoneNumber(
							((FISpecificConfiguration) ServiceLocator.getService(FISpecificConfiguration.class)).getPhone().getPhoneNumber());
				} else {
					PermissionUtils.showSettingsDialog(this.getActivity(), R.string.phonecall_permission_explanation_title,
							R.string.error_phonecall_permission_denied, true);
				}
				break;
		}
	}

}
