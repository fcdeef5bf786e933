/*
 * Screen where the user picks one of a contact's phone numbers, or types a new one, as a second
 * factor. onActivityCreated lists the contact's phone tokens as tappable rows, plus a row that
 * reveals the number field and submit button; with no tokens, the field is shown at once.
 * submitPhoneNumber checks the format and stores the number as "SecondFactorToken" in the host's
 * fragmentState before going back, or shows the phone-number-required dialog. A static flag makes
 * onResume show that dialog again, and newNumberEntered survives recreation.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.components.IFSButton;
import com.banking.bankinglibrary.components.PhoneNumberEditText;
import com.banking.bankinglibrary.controller.P2PBaseActivity;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.bankinglibrary.utils.Utils;

import app.p2p.contact.ContactUtils;
import fonts.FontLoader;

import java.util.List;

public class P2PSharedSecretFragment extends P2PBaseActivity {

	/**
	 * Static, so it is shared by every instance and outlives this fragment.
	 */
	public static boolean phoneRequiredDialogShown = false;
	public P2PContactEntry contactEntry;
	public   PhoneNumberEditText phoneNumberEditText; 
	public   IFSButton submitButton;
	public   TextView additionalVerificationView;
	public   TextView hintLine;
	/**
	 * When true, onActivityCreated shows the number field and submit button in place of the
	 * enter-new-number row; it is saved under "NewNumberEntered".
	 */
	public 	boolean newNumberEntered;
	public P2PActivity p2pActivity;

	@Override
	public final boolean canHandleNotification() {
		showPhoneNumberRequiredDialog();		 
		return true;
	}

	public final void submitPhoneNumber() {
		String enteredPhoneNumber = phoneNumberEditText.getText().toString();
		// A number that fails isPhoneNumberFormat leaves fragmentState untouched and only raises
		// the required dialog.
		if (Utils.isPhoneNumberFormat(enteredPhoneNumber)) {
			Bundle loginFormFields = p2pActivity.fragmentState;
			loginFormFields.putString("SecondFactorToken",
					enteredPhoneNumber);
			// The same Bundle is written back, so the host's state holds "SecondFactorToken"
			// before the send-money screen is rebuilt from it.
			p2pActivity.fragmentState = loginFormFields;
			InputMethodManager imm = (InputMethodManager) getSystemServiceSafe(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before going back, while the edit text's window token is
			// still valid.
			imm.hideSoftInputFromWindow(phoneNumberEditText.getWindowToken(), 0);
			p2pActivity.getP2PFragment().popTabBackStack();
		} else {
			showPhoneNumberRequiredDialog();
		}
	}

	/**
	 * Full width with wrapping height, 18sp text (setTextSize without a unit uses sp), and 16 raw
	 * pixels of padding on every side.
	 */
	public final void styleTokenView(TextView phoneTokenView) {
		phoneTokenView.setTypeface(FontLoader.getTypeface(hostContext, 13));
		phoneTokenView.setTextColor(Color.parseColor("#222222"));
		phoneTokenView.setTextSize(18.0f);
		final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		phoneTokenView.setLayoutParams(layoutParams);
		phoneTokenView.setPadding(16, 16, 16, 16);
	}

	public final void showPhoneNumberRequiredDialog() {
		// show dialog
		final Dialog requiredDialog = new Dialog(getActivity(),
				R.style.p2p_sendMoney_confirm_popup);
		// requestWindowFeature has to run before setContentView, so the left-icon feature is
		// requested first and its drawable set afterwards.
		requiredDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		// Not cancelable, so the back key and outside taps leave it open; closing is left to the
		// two button listeners below.
		requiredDialog.setCancelable(false);
		requiredDialog.setTitle(R.string.p2p_phone_number_required_title);
		requiredDialog.setContentView(R.layout.p2p_phone_number_required);
		requiredDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.icon_dialog_alert_holo_light);
		final TextView titleView = (TextView) requiredDialog
				.findViewById(android.R.id.title);
		titleView.setSingleLine(false);

		final TextView cancelButton = (TextView) requiredDialog
				.findViewById(R.id.p2p_confirm_popup_cancel_btn);
		cancelButton.setTypeface(FontLoader.getTypeface(hostContext, 13));
		cancelButton
				.setOnClickListener(new PopupDismissClickListener(this, requiredDialog));

		final TextView confirmButton = (TextView) requiredDialog
				.findViewById(R.id.p2p_confirm_popup_confirm_btn);
		confirmButton.setTypeface(FontLoader.getTypeface(hostContext, 13));
		confirmButton.setOnClickListener(new DismissDialogClickListener(requiredDialog));

		requiredDialog.show();
		// Set only after show and never cleared in this class, so each later onResume, on this or
		// a new instance, shows the dialog again.
		phoneRequiredDialogShown = true;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The host must be a P2PActivity; its tabs are hidden and its fragmentState later receives
		// the entered number.
		p2pActivity = (P2PActivity) getActivity();
		p2pActivity.hideTabs();
		this.notifyHostAction(0);
		
		// views
		phoneNumberEditText =  (PhoneNumberEditText) this.findViewByIdSafe(R.id.newPhoneNumber);
		submitButton =  (IFSButton) this.findViewByIdSafe(R.id.Btn_Shared_Secret_Submit);
		additionalVerificationView = (TextView) this
				.findViewByIdSafe(R.id.additional_verification);
		hintLine = (TextView) this
				.findViewByIdSafe(R.id.hintline);

		// actions
		phoneNumberEditText.setFormattingRequired(true);
		phoneNumberEditText
				.setOnEditorActionListener(new SecondFactorEditorActionListener(this));
		submitButton.setOnClickListener(new ClickListenerCancel(this));

		// styling
		additionalVerificationView.setTypeface(FontLoader.getTypeface(hostContext, 11));
		hintLine.setTypeface(FontLoader.getTypeface(hostContext, 13));

		Bundle intentExtras = this.getArguments();
		// The arguments must carry the contact under "p2p_key_send_contact_entry"; its id selects
		// the full contact whose phone tokens build the list.
		this.contactEntry = (P2PContactEntry) intentExtras
				.get("p2p_key_send_contact_entry");

		if (savedInstanceState != null) {
			newNumberEntered = savedInstanceState.getBoolean("NewNumberEntered");
		}
		String id = contactEntry.getId();
		P2PContactDataContainer contact = getContactsContainer().getContact(id);
		List<P2PPhoneToken> phoneTokens = contact.getPhoneTokens();
		// A null token list counts as empty and leads to the branch that shows the number field
		// directly.
		int len = (phoneTokens == null ? 0 : phoneTokens.size());

		// Each token adds a number row and a separator, then one enter-new-number row follows: a
		// contact with 2 tokens adds 2 + 2 + 1 = 5 child views.
		if (len != 0) {
			LinearLayout layout = (LinearLayout) this.findViewByIdSafe( R.id.phoneNumberLayout);
			layout.setBackgroundResource(R.drawable.shared_secret_number_bg);
			for (P2PPhoneToken token : phoneTokens) {
				TextView phoneTokenView = new TextView(getActivity());
				String text = ContactUtils.normalizeContactInfo(
						token.getPhoneNumber(), P2PContactTokenTypeEnum.PHONE_TOKEN);
				phoneTokenView.setText(text);
				this.styleTokenView(phoneTokenView);

				layout.addView(phoneTokenView);
				phoneTokenView.setOnClickListener(new OtpTokenClickListener(this));

				View view = new View(getActivity());
				// getDimension returns pixels as a float and the cast drops the fraction, so 1.5px
				// becomes 1px.
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, (int) this.getResources()
								.getDimension(R.dimen.separator_line_width)));
				view.setBackgroundColor(Color.parseColor("#dd999999"));
				layout.addView(view);
			}

			final TextView phoneTokenView = new TextView(getActivity());
			this.styleTokenView(phoneTokenView);
			phoneTokenView.setText(this.getString(R.string.p2p_enter_new_number));
			// Overrides the #222222 colour from styleTokenView; the 18sp size matches what it
			// already set.
			phoneTokenView.setTextColor(Color.parseColor("#777777"));
			phoneTokenView.setTextSize(18.0f);
			layout.addView(phoneTokenView);
			phoneTokenView.setOnClickListener(new InputRevealClickListener(this, phoneTokenView));
			// After recreation with the field already revealed, the enter-new-number row is hidden
			// and the field and button are shown again.
			if (newNumberEntered) {
				phoneTokenView.setVisibility(View.GONE);
				phoneNumberEditText.setVisibility(View.VISIBLE);
				submitButton.setVisibility(View.VISIBLE);
			}
		} else {
			phoneNumberEditText.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.VISIBLE);
			// Without saved numbers, the hint line gets p2p_shared_secret_line2_2 in place of the
			// layout's text.
			hintLine.setText(R.string.p2p_shared_secret_line2_2);
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = this.wrapInflater(inflater).inflate(R.layout.p2p_shared_secret_layout, null);
		return this.view;
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (phoneRequiredDialogShown) {
			showPhoneNumberRequiredDialog();
		}

	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("NewNumberEntered", newNumberEntered);
	}

}
