/*
 * Shows a pending peer-to-peer payment, built from the fragment arguments once the host activity
 * is created. It fills in the amount, recipient, delivery time and source account. It then shows
 * either a timeout error with only a view-activity button, or cancel and call buttons. Cancelling
 * goes through the host P2PActivity as request 1041, and onP2PEvent handles code 1041 by removing
 * the payment from the shared payments container and switching to the activities tab. Calling may
 * first ask for the CALL_PHONE permission with request code 5, which onRequestPermissionsResult
 * completes.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import tracking.AnalyticsTracker;
import app.banking.AmountFormatUtils;
import app.banking.DeviceCapabilities;
import app.banking.PermissionUtils;
import compat.PermissionCompat;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.P2PBaseActivity;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentStatusEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.utils.Utils;

public class P2PPendingFragment extends P2PBaseActivity {
	
	/**
	 * Dials the phone number from the FI data container, but only when that number is non-empty
	 * and the device has telephony; otherwise the tap does nothing.
	 */
	public final class CallPhoneClickListener implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
			try {
				P2PPendingFragment frag = P2PPendingFragment.this;
				P2PFIDataContainer fiContainer = frag.getFiContainer();
				if (fiContainer != null) {
					String phoneNum = fiContainer.getPhoneNumber();
					
					if (!TextUtils.isEmpty(phoneNum) && DeviceCapabilities.hasTelephony()) {

						// Asks for permission only when no request is already pending and
						// CALL_PHONE is not granted (0 means granted). While an earlier request is
						// pending, the else branch dials directly.
						if (!PermissionUtils.permissionRequested
								&& PermissionCompat.checkPermission(frag.getContext(), Manifest.permission.CALL_PHONE) != 0) {
							// Ask for call phone permission.
							PermissionUtils.requestPermissionForFragment(5, frag, Manifest.permission.CALL_PHONE);
						} else {
							Utils.callPhoneNumber(phoneNum);
						}
					}
				}
			} catch (ActivityNotFoundException e) {
				e.getMessage();
				Utils.logIfEnabled();
			}
		}
	}
	
	/**
	 * Sends request 1041 to the host, with paymentId under the "p2p_key_contact_id" key, and
	 * tracks the cancellation; the removal itself happens in onP2PEvent.
	 */
	public final class CancelPendingPaymentClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			P2PPendingFragment frag = P2PPendingFragment.this;
			Bundle dataBundle = new Bundle();
			dataBundle.putString("p2p_key_contact_id", frag.paymentId);
			frag.activity7.processRequest(1041, dataBundle);
			AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_ACTIVITY_CANCELLED_PAYMENT);
		}
	}

	/**
	 * Null until onActivityCreated reads it from the arguments; both the cancel listener and
	 * onP2PEvent use it.
	 */
	public String paymentId;
	
	/**
	 * Set in onActivityCreated by casting the host; a host of another type throws
	 * ClassCastException there, and the listeners and callbacks below assume it is set.
	 */
	public P2PActivity activity7;

	public TextView fromAccountText;
	public TextView amountText;
	public TextView toText;
	public TextView deliveryInfoText;
	public Button cancelButton;
	public Button callButton;
	public Button viewActivityButton;
	public TextView infoText;
	public TextView queryText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the view for the fragment from its layout
		LayoutInflater myInflater=wrapInflater(inflater);
		// Inflated without a parent, so layout params on the layout's root are not applied against
		// a container.
		view=myInflater.inflate(R.layout.p2p_pending_fragment_layout,null);
	    return view;
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		activity7 = (P2PActivity) getActivity();
		
		// The tabs stay hidden while this screen is up; canHandleNotification and both navigation
		// paths show them again.
		activity7.hideTabs();
		notifyHostAction(0);
		
		// UI components
		fromAccountText = (TextView) findViewByIdSafe(R.id.p2p_pending_from_account);
		deliveryInfoText = (TextView) findViewByIdSafe(R.id.p2p_pending_delivery_info);
		infoText = (TextView) findViewByIdSafe(R.id.p2p_pending_info);
		toText = (TextView) findViewByIdSafe(R.id.p2p_pending_to);
		amountText = (TextView) findViewByIdSafe(R.id.p2p_pending_amount);
		queryText = (TextView) findViewByIdSafe(R.id.p2p_pending_query);

		cancelButton = (Button) findViewByIdSafe(R.id.p2p_pending_cancel_button);
		callButton = (Button) findViewByIdSafe(R.id.p2p_pending_call_button);
		viewActivityButton = (Button) findViewByIdSafe(R.id.p2p_pending_view_activity_button);
		
		// Parameter variables
		String firstName = this.getArguments().getString("P2P_TO_FIRSTNAME");
		// getArguments() must be non-null; a missing string key reads as null, and a missing
		// timeout flag reads as false, which selects the cancel/call layout.
		String lastName = this.getArguments().getString("P2P_TO_LASTNAME");
		P2PPaymentStatusEnum status = (P2PPaymentStatusEnum) this.getArguments().getSerializable("P2P_PAYMENT_STATUS");
		String accountType = this.getArguments().getString("P2P_FROM_ACCOUNT");
		String deliveryTime = this.getArguments().getString("P2P_DELIVERY_SPEED");
		String displayAccountNumber = this.getArguments().getString("P2P_DISPLAY_ACCOUNT_NUMBER");
		String amount = this.getArguments().getString("P2P_SENDMONEY_AMOUNT");
		String sentToToPhoneNumber = this.getArguments().getString("P2P_SENT_TO_TOKEN");
		paymentId = this.getArguments().getString("P2P_PAYMENT_ID");
		boolean showClearedError = this.getArguments().getBoolean("P2P_PAYMENT_TIMEOUT_ERROR");
		
		// Example: first "Ann", last "Lee" and token "555" give "Ann Lee 555"; with only "Ann" the
		// result is "Ann 555".
		String toName = "";
		if (!TextUtils.isEmpty(firstName)) {
			toName += firstName;
		}
		if (!TextUtils.isEmpty(lastName)) {
			toName += (" " + lastName);
		}
		toName = toName + " " + sentToToPhoneNumber;
		
		viewActivityButton.setOnClickListener(new P2PPendingViewActivityListener(this));
		
		// In the timeout state, only the view-activity button stays visible; cancel and call get
		// no listeners.
		if (showClearedError) {
			infoText.setText(Utils.getStringResource(R.string.p2p_pending_screen_info_CE_timeout_error));
			queryText.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			callButton.setVisibility(View.GONE);
		} else {
			// In the normal pending state, cancel and call are wired, and the view-activity button
			// is hidden below.
			cancelButton.setOnClickListener(new CancelPendingPaymentClickListener());
			callButton.setOnClickListener(new CallPhoneClickListener());
			
			// Set pending info and query text.		
			infoText.setText(Utils.getStringResource(R.string.p2p_pending_screen_info_risk_mitigation));
			queryText.setText(Utils.getStringResource(R.string.p2p_pending_screen_query_risk_mitigation));
			
			// Remove "see activity".
			viewActivityButton.setVisibility(View.GONE);
		}
		
		// The raw amount string is currency-formatted before it is put into the detail template.
		String formattedAmount = AmountFormatUtils.formatCurrency(amount);
		String bodyAmount = Utils.getFormattedString(R.string.p2p_payment_detail_amount, formattedAmount);
		amountText.setText(bodyAmount);
		
		String bodyTo = Utils.getFormattedString(R.string.p2p_payment_detail_to, toName);
		toText.setText(bodyTo);
		
		String bodyDeliveryInfo = Utils.getFormattedString(R.string.p2p_payment_detail_deliver_in, deliveryTime);
		deliveryInfoText.setText(bodyDeliveryInfo);
		
		// Example: "Checking" and "1234" produce "Checking 1234" for the from-account line.
		String account = accountType + " " + displayAccountNumber;
		String bodyFromAccount = Utils.getFormattedString(R.string.p2p_payment_detail_from, account);
		fromAccountText.setText(bodyFromAccount);
		
		// Remove participating back stack entries for "Pay"
		activity7.clearTabStack(Utils.getStringResource(R.string.p2p_pay_tab_tag));
	}
	
	@Override
	public final boolean canHandleNotification() {
		activity7.showTabs();
		return false;
	}

	@Override
	public final void onP2PEvent(int pluginRequest, Bundle dataBundle) {
		// Only code 1041 is handled; any other code is ignored. The handler reloads data, removes
		// the payment by id if the container exists, restores the tabs and selects the activities
		// tab.
		switch (pluginRequest) {
			case 1041: {
				//cancel pending payment.
				activity7.reloadFragmentData();
				final P2PPaymentsDataContainer container = P2PBaseActivity.getPaymentsContainer();
				if (null != container) {
					container.removePayment(paymentId);
				}
				activity7.showTabs();
				activity7.refreshFragment();
				activity7.getP2PFragment().tabHost.setCurrentTabByTag(Utils.getStringResource(R.string.p2p_activities_tab_tag));
			}
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 5, the code CallPhoneClickListener uses, is handled. The pending flag is
		// cleared first so that a later tap can ask again.
		if (requestCode == 5) {
			PermissionUtils.permissionRequested = false;
			boolean grantedPermission = PermissionUtils.allGranted(grantResults);

			// If every result is granted, the FI number is dialled; otherwise a settings dialog
			// explains that calling was denied.
			if (grantedPermission) {
				P2PFIDataContainer container = getFiContainer();
				if (container != null) {
					Utils.callPhoneNumber(container.getPhoneNumber());
				}
			} else {
				PermissionUtils.showSettingsDialog(getActivity(), R.string.phonecall_permission_explanation_title,
						R.string.error_phonecall_permission_denied, true);
			}
		}
	}
}
