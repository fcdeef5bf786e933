/*
 * Shows the final screen of an out-of-band MFA login, chosen by the "mfaKeySuccess" string extra
 * on the host activity's intent. onCreateView inflates the layout. onActivityCreated then reads
 * that extra and sets up the support phone row from the FISpecificConfiguration service. Next it
 * rewrites the button, header and info text for ACCEPTED, DENIED or EXCEEDED, and records a
 * matching analytics state. On the ACCEPTED button, goToAccountListener finishes the login, while
 * on DENIED and EXCEEDED, loginAgainListener logs out. A permission result with request code 5
 * either dials the configured number or shows a settings dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tracking.AnalyticsTracker;
import app.banking.DeviceCapabilities;
import app.banking.PermissionUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

public class MFAOOBStatusFragment extends LoginFlowFragment {

	/**
	 * Passed to notifyHostAction as the first step after the extra is read in onActivityCreated;
	 * its value is 0.
	 */
	public static final int defaultRequestCode = 0;

	/**
	 * Compared case-insensitively against ACCEPTED, DENIED and EXCEEDED, so "accepted" selects the
	 * success branch too.
	 */
	public String mfaStatus;

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final LayoutInflater inflator = wrapInflater(inflater);
		// Inflated with a null parent, so the root's XML layout parameters are not resolved
		// against the container; the result is kept in the inherited view field and also returned.
		view = inflator.inflate(R.layout.mfa_response_layout, null);
		return (view);
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// mfaStatus stays null when the extra is absent, and the comparisons below then match
		// nothing.
		if (getActivityIntent().hasExtra("mfaKeySuccess")) {
			mfaStatus = getActivityIntent().getStringExtra("mfaKeySuccess");
		}

		notifyHostAction(defaultRequestCode);
		final Button btn = (Button) findViewByIdSafe(R.id.btn_common);
		final TextView txtHeaderText = (TextView) findViewByIdSafe(R.id.txt_header_text);

		final TextView txtInfo = (TextView) findViewByIdSafe(R.id.txt_info);

		// The support number comes from the service looked up at runtime, not from the intent, and
		// is read before any status branch so the number row is set up for every outcome.
		final String phoneNum = ((FISpecificConfiguration) ServiceLocator.getService(FISpecificConfiguration.class)).getPhone().getPhoneNumber();
		TextView txtNumber = (TextView) findViewByIdSafe(R.id.txt_phnum);

		final ImageView imgMail = (ImageView) findViewByIdSafe(R.id.img_header);

		// The header image starts hidden; only the ACCEPTED branch makes it visible again.
		if (imgMail != null) {
			imgMail.setVisibility(View.GONE);
		}

		// The number row is configured only when the layout has layout_number. A null or empty
		// number such as "" hides the whole row instead of showing blank text.
		if (findViewByIdSafe(R.id.layout_number) != null) {
			final LinearLayout layoutNumber = (LinearLayout) findViewByIdSafe(R.id.layout_number);
			if (phoneNum != null && phoneNum.length() > 0) {
				txtNumber.setText(Utils.formatPhoneNumber(phoneNum));
				// Without telephony the number is not clickable and is drawn in black instead.
				if (DeviceCapabilities.hasTelephony()) {
					txtNumber.setOnClickListener(new MfaCallPhoneClickListener(MFAOOBStatusFragment.this));
				} else {
					txtNumber.setTextColor(getResources().getColor(R.color.black));
				}
			} else {
				layoutNumber.setVisibility(View.GONE);
			}
		}

		// Calling equalsIgnoreCase on the literal means a null mfaStatus just yields false, and
		// the screen keeps the layout's default texts.
		if ("ACCEPTED".equalsIgnoreCase(mfaStatus)) {

			// These look up the same ids as btn, txtHeaderText and txtInfo above, so they refer to
			// the same views.
			final Button btnOOBSuccess = (Button) findViewByIdSafe(R.id.btn_common);
			final TextView txtOOBHeaderText = (TextView) findViewByIdSafe(R.id.txt_header_text);
			final TextView txtOOBInfo = (TextView) findViewByIdSafe(R.id.txt_info);
			final ImageView ImgOOBSuccess = (ImageView)findViewByIdSafe(R.id.img_header);
			btnOOBSuccess.setOnClickListener(goToAccountListener);
			btnOOBSuccess.setText(R.string.mfa_go_to_account);
			txtOOBHeaderText.setText(R.string.mfa_success);
			// The info string is parsed as HTML, so markup inside the resource is rendered rather
			// than shown literally.
			txtOOBInfo.setText(Html.fromHtml(Utils
					.getStringResource(R.string.mfa_important_info_1)));
			ImgOOBSuccess.setVisibility(View.VISIBLE);

			// Runs after the number-row setup above, so on success the row is hidden even when a
			// phone number was configured.
			final LinearLayout layoutNumber = (LinearLayout) findViewByIdSafe(R.id.layout_number);
			layoutNumber.setVisibility(View.GONE);

			AnalyticsTracker.trackState(IfsAppState.MFA_SUCCESS);

		} else if ("DENIED".equalsIgnoreCase(mfaStatus)) {
			// DENIED and EXCEEDED both send the user back through logout; both show the attention
			// icon rather than the header image.
			btn.setOnClickListener(loginAgainListener);
			btn.setText(R.string.mfa_log_in_again);
			txtHeaderText.setText(R.string.mfa_login_denied);
			txtInfo.setText(R.string.mfa_denied_access);

			((ImageView) findViewByIdSafe(R.id.img_attention)).setVisibility(View.VISIBLE);
			AnalyticsTracker.trackState(IfsAppState.MFA_LOGIN_DENIED);

		} else if ("EXCEEDED".equalsIgnoreCase(mfaStatus)) {
			// Unlike DENIED, this branch does not set the button label, so the button keeps
			// whatever text the layout gives it.
			btn.setOnClickListener(loginAgainListener);
			txtHeaderText.setText(R.string.mfa_to_many_attempt);
			txtInfo.setText(R.string.mfa_login_again_info);

			((ImageView) findViewByIdSafe(R.id.img_attention)).setVisibility(View.VISIBLE);
			AnalyticsTracker.trackState(IfsAppState.MFA_TOO_MANY_INVALID);
		}
		// contentReady is cleared before the closing notifyHostAction call with action 4.
		contentReady = false;
		notifyHostAction(4);
	}


	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 5 is handled; results for any other code are ignored.
		switch (requestCode) {
			case 5:
				// The static flag is reset whether or not the permission was granted.
				PermissionUtils.permissionRequested = false;
				if (PermissionUtils.allGranted(grantResults)) {
					// The number is read again from configuration rather than from the text shown
					// on screen.
					Utils.callPhoneNumber(
							((FISpecificConfiguration) ServiceLocator.getService(FISpecificConfiguration.class)).getPhone().getPhoneNumber());
				} else {
					PermissionUtils.showSettingsDialog(this.getActivity(), R.string.phonecall_permission_explanation_title,
							R.string.error_phonecall_permission_denied, true);
				}
				break;
		}
	}

	/**
	 * Shared by the DENIED and EXCEEDED outcomes; it only calls the inherited logoutAndRedirect.
	 */
	public final View.OnClickListener loginAgainListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			logoutAndRedirect();
		}
	};

	/**
	 * Listener for button "Go to Your Account" click.
	 */
	public final View.OnClickListener goToAccountListener = new View.OnClickListener() {
		// Sets the pending request id to the "Please wait" string resource before handing result
		// 102 to the host and completing the login.
		@Override
		public void onClick(final View view) {
			int request_onboard_client = R.string.Please_wait;
			setCurrentRequestId(request_onboard_client);
			sendResultToHost(102);
			completeLogin();
		}
	};

}
